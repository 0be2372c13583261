// Stand-in for Huawei HMS (no registry serves it): the signed-in player, player events and saved role data.
package com.huawei.hms.jos.games;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.jos.JosApps;
import com.huawei.hms.jos.games.player.Player;
import com.huawei.hms.support.account.AccountAuthManager;
import java.util.UUID;

public class PlayersClient {
    public static AppPlayerInfo saved;

    public Task<Player> getGamePlayer() {
        if (!JosApps.initialised) return Task.failure(new ApiException(7018, "init not finished"));
        if (!Games.agreed) return Task.failure(new ApiException(7400, "game service agreement not accepted"));
        if (AccountAuthManager.signedIn == null) return Task.failure(new ApiException(2002, "sign in required"));
        return Task.success(new Player(AccountAuthManager.signedIn.getOpenId()));
    }

    public Task<String> submitPlayerEvent(String playerId, String eventId, String eventType) {
        // Ignores its arguments and always succeeds with a new random transactionId, unlike HMS,
        // which reports the event to its server.
        return Task.success("{\"transactionId\":\"" + UUID.randomUUID() + "\"}");
    }

    public Task<Void> savePlayerInfo(AppPlayerInfo info) {
        saved = info;
        return Task.success(null);
    }
}
