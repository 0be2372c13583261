/*
 * Contract that every channel plug-in implements. It covers the lifecycle hooks the host forwards,
 * results from pages the plug-in starts, configuration changes, and identity queries for category,
 * name and version.
 */
package com.zalnevex.plugin;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

/**
 * A channel plug-in of the PYW SDK. PYWSDKManager creates it at app start and hands it the
 * Application's and the host activity's lifecycle.
 */
public abstract class PYWPlugin {

    /**
     * PluginExample sends the sign-in and cashier page answers back here, with the request code
     * the host recorded.
     */
    public abstract void onActivityResult(int requestCode, int resultCode, Intent data);

    public abstract void onConfigurationChanged(Configuration configuration);

    public abstract void onCreate(Context context);

    public abstract void onDestroy(Context context);

    public abstract void onNewIntent(Intent intent);

    public abstract void onPause(Context context);

    public abstract void onRestart(Context context);

    public abstract void onResume(Context context);

    public abstract void onStart(Context context);

    public abstract void onStop(Context context);

    public abstract String getCategory(Context context);

    public abstract String getName(Context context);

    public abstract int getVersion(Context context);
}
