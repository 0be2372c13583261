// Stand-in for the PYW SDK (no registry serves it): calls from the H5 SDK back to its host activity.
package com.pengyouwan.sdk.web.interfaces;

public interface HybridCallback {
    void onLogout();
    void showMask();
    void noWarnning();
    void showWarnning(String msg);
    void showAppFloatView();
    void webViewLoad(String url);
}
