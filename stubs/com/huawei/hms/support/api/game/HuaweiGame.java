// Stand-in for Huawei HMS (no registry serves it): the game API; gives the certification page to a connected client.
package com.huawei.hms.support.api.game;

import android.content.Intent;
import com.huawei.hms.api.HuaweiApiClient;
import com.huawei.hms.support.api.client.PendingResult;
import com.huawei.hms.support.api.client.Status;

public class HuaweiGame {
    public static final Object GAME_API = new Object();

    public static class HuaweiGameApi {
        public static PendingResult<CertificateIntentResult> getPlayerCertificationIntent(HuaweiApiClient client) {
            // Only the connection matters: code 0 with a page, otherwise 1 with none.
            boolean connected = client.isConnected();
            return new PendingResult<CertificateIntentResult>(new CertificateIntentResult(new Status(connected ? 0 : 1),
                    connected ? new Intent("com.huawei.hms.game.CERTIFICATION") : null));
        }
    }
}
