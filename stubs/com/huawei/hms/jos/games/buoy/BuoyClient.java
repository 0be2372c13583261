// Stand-in for Huawei HMS (no registry serves it): shows or hides the floating game button.
package com.huawei.hms.jos.games.buoy;

public class BuoyClient {
    public static boolean shown;
    public void showFloatWindow() { shown = true; }
    public void hideFloatWindow() { shown = false; }
}
