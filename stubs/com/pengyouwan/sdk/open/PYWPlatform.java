// Stand-in for the PYW SDK (no registry serves it): answers the privacy page address on the UI thread.
package com.pengyouwan.sdk.open;

import android.app.Activity;

public class PYWPlatform {
    // "" means no remote page
    public static String privacyUrl = "";

    public static void getPriceyUrl(Activity activity, String gameKey, final OnPricyListener listener) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                listener.onResponse(privacyUrl);
            }
        });
    }
}
