// Stand-in for Huawei HMS (no registry serves it): gives the buoy and players clients; holds the game-service agreement.
package com.huawei.hms.jos.games;

import android.app.Activity;
import com.huawei.hms.jos.games.buoy.BuoyClient;

public class Games {
    public static boolean agreed = true;
    public static BuoyClient getBuoyClient(Activity activity) { return new BuoyClient(); }
    public static PlayersClient getPlayersClient(Activity activity) { return new PlayersClient(); }
}
