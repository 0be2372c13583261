// Stand-in for Huawei HMS (no registry serves it): the game player of a signed-in account, with ids and sign derived from its open id.
package com.huawei.hms.jos.games.player;

import java.util.UUID;

public class Player {
    private final String openId;
    private final String playerId;
    private final String signTs = String.valueOf(System.currentTimeMillis());

    public Player(String openId) {
        this.openId = openId;
        playerId = hash("player:" + openId);
    }

    /**
     * Ids, sign and token are local name-based UUID hashes, not values issued by HMS.
     */
    private static String hash(String s) { return UUID.nameUUIDFromBytes(s.getBytes()).toString().replace("-", ""); }
    public String getOpenId() { return openId; }
    public String getPlayerId() { return playerId; }
    public String getPlayerSign() { return hash(playerId + signTs); }
    public String getSignTs() { return signTs; }
    public String getAccessToken() { return hash("token:" + openId + signTs); }
    public int getLevel() { return 1; }
}
