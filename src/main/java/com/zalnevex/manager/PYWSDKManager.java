/*
 * Process-wide singleton for the SDK. The Application hooks store the Application, load the JSON
 * config and create the HWChannel plug-in, and the getters expose these to the rest of the SDK.
 * onAppCreate must run before getPlugin, PywAppProxy or onAppConfigurationChanged are used; until
 * then the plug-in is null. The manager also owns at most one ProgressDialog at a time.
 */
package com.zalnevex.manager;

import android.app.Application;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.Configuration;
import android.util.Log;

import com.zalnevex.plugin.PYWPlugin;
import com.zalnevex.plugin.qk.HWChannel;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Scanner;

/**
 * Starts the SDK with the Application: reads the SDK data the package ships (asset pyw_sdk.json)
 * and creates the channel plug-in, which it keeps for the app's lifetime.
 */
public class PYWSDKManager {
    private static final PYWSDKManager INSTANCE = new PYWSDKManager();
    private Application application;
    /**
     * Starts as an empty object, so readers such as getGameId get optString's default instead of
     * failing when the asset is missing or unreadable.
     */
    private JSONObject dataInfo = new JSONObject();
    /**
     * Filled by the host after its own login; read when a purchase is reported to the pay server.
     */
    private final HashMap<String, Object> payParams = new HashMap<>();
    private PYWPlugin plugin;
    private ProgressDialog progressDialog;

    public static PYWSDKManager getInstance() {
        return INSTANCE;
    }

    public static void onAppAttachBaseContext(Application application, Context base) {
        INSTANCE.application = application;
    }

    public static void onAppCreate(Application application) {
        INSTANCE.application = application;
        try (InputStream in = application.getAssets().open("pyw_sdk.json")) {
            // \A matches only at the start of input, so next() returns the whole asset as one
            // token.
            INSTANCE.dataInfo = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
        } catch (IOException | JSONException e) {
            // A missing or malformed asset is only logged. The plug-in is still created, and
            // dataInfo keeps its previous value.
            Log.e("PYW", "sdk data: " + e.getMessage());
        }
        INSTANCE.plugin = new HWChannel();
    }

    public static void onAppConfigurationChanged(Application application, Configuration configuration) {
        INSTANCE.plugin.onConfigurationChanged(configuration);
    }

    public PYWPlugin getPlugin() {
        return plugin;
    }

    public JSONObject getDataInfo() {
        return dataInfo;
    }

    public HashMap<String, Object> getPayParams() {
        return payParams;
    }

    public String getGameId() {
        return dataInfo.optString("game_id");
    }

    public String getGameKey() {
        // Resolved by name at run time, so a build without a pyw_gamekey string makes getString
        // throw.
        return application.getString(application.getResources().getIdentifier("pyw_gamekey", "string", application.getPackageName()));
    }

    public void showProgress(Context context, String message) {
        // Any dialog still showing is dismissed first, so at most one exists at a time.
        dismissProgress();
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(message);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    public void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // Cleared even when the dialog is not showing, so a dialog dismissed elsewhere is not
        // kept.
        progressDialog = null;
    }
}
