/*
 * Android Application subclass that forwards its create, base-context attach and
 * configuration-change callbacks to PYWSDKManager, also starts PywAppProxy and registers itself
 * with HuaweiMobileServicesUtil on create. It keeps one static OAID, readable and writable from
 * anywhere through the static getter and setter.
 */
package com.zalnevex.open;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import com.huawei.hms.api.HuaweiMobileServicesUtil;
import com.zalnevex.manager.PYWSDKManager;

public class PYWPoxyApplication extends Application{
    public static boolean hasP = false;
    private String TAG = "px";
    private boolean isCertInit = false;
    public boolean isSDKLogOn = true;
    /**
     * Static, so every caller shares one value, and it stays null until setOAID is first called.
     */
    private static String OAID;


    public void onCreate(){
        super.onCreate();
        //initProxy
        PYWSDKManager.onAppCreate(this);
        // Runs after PYWSDKManager.onAppCreate and before the HMS registration, in that order.
        PywAppProxy.onCreate(this);
        HuaweiMobileServicesUtil.setApplication(this);
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs after super so the manager sees an Application whose base context is already
        // attached.
        PYWSDKManager.onAppAttachBaseContext(this, base);
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        PYWSDKManager.onAppConfigurationChanged(this, configuration);
    }

    public void onTerminate(){
        super.onTerminate();
    }

    public static String getOAID() {
        return OAID;
    }

    public static void setOAID(String OAID) {
        PYWPoxyApplication.OAID = OAID;
    }
}
