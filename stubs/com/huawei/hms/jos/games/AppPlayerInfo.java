// Stand-in for Huawei HMS (no registry serves it): a player's role data.
package com.huawei.hms.jos.games;

public class AppPlayerInfo {
    public String area;
    public String rank;
    public String role;
    public String playerId;
}
