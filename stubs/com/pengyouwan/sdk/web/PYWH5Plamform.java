// Stand-in for the PYW SDK (no registry serves it): the H5 SDK's JavaScript bridge and its per-activity state.
package com.pengyouwan.sdk.web;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.webkit.JavascriptInterface;

import com.pengyouwan.sdk.web.interfaces.HybridCallback;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class PYWH5Plamform {
    private static PYWH5Plamform instance;
    public final List<String> events = new CopyOnWriteArrayList<>();
    public String departmentCode;
    private final Activity activity;
    private HybridCallback callback;
    private volatile String key;
    private volatile boolean init;

    private PYWH5Plamform(Activity activity) { this.activity = activity; }

    public static synchronized PYWH5Plamform getInstance(Activity activity) {
        if (instance == null || instance.activity != activity) {
            instance = new PYWH5Plamform(activity);
        }
        return instance;
    }

    public void setDepartmentCode(String code) { departmentCode = code; }
    public void reset() { init = false; key = null; }
    public void setHybridCall(HybridCallback callback) { this.callback = callback; }
    public void setKey(String key) { this.key = key; }
    public String getKey() { return key; }
    public boolean isInit() { return init; }

    @JavascriptInterface
    public void init(String params) {
        init = true;
        callback.showAppFloatView();
    }

    public void exitOnly() { activity.finish(); }
    public void onActivityResult(int requestCode, int resultCode, Intent data) { events.add("onActivityResult"); }
    public void onStart() { events.add("onStart"); }
    public void onResume() { events.add("onResume"); }
    public void onPause() { events.add("onPause"); }
    public void onStop() { events.add("onStop"); }
    public void onRestart() { events.add("onRestart"); }
    public void newIntent(Intent intent) { events.add("newIntent"); }
    public void configurationChanged(Configuration config) { events.add("configurationChanged"); }
    public void onDestroy() { events.add("onDestroy"); }
}
