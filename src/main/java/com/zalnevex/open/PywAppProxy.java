/*
 * Requires PYWSDKManager.onAppCreate to have run first; otherwise getPlugin returns null and
 * onCreate throws NullPointerException.
 */
package com.zalnevex.open;

import android.app.Application;

import com.zalnevex.manager.PYWSDKManager;

/**
 * Hands the Application's onCreate to the channel plug-in that PYWSDKManager created.
 */
public class PywAppProxy {

    public static void onCreate(Application application) {
        PYWSDKManager.getInstance().getPlugin().onCreate(application);
    }
}
