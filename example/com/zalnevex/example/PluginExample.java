/*
 * Runs the HWChannel plug-in through a whole session under Robolectric and prints each callback
 * instead of asserting. run works on one host activity in a fixed order: init, login with a tap on
 * the dialog's button, pay, the role report, then logout. Whenever the plug-in starts a page for a
 * result, answerPage replies through onActivityResult with a prepared Intent, so each answer must
 * follow the launch it belongs to.
 */
package com.zalnevex.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import com.huawei.hms.support.account.AccountAuthManager;
import com.zalnevex.entity.PluginPayResult;
import com.zalnevex.entity.UserParams;
import com.zalnevex.manager.PYWSDKManager;
import com.zalnevex.plugin.PYWPluginExecutor;
import com.zalnevex.plugin.qk.HWChannel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;

/**
 * The README's plug-in example, not a test: does the PYW host's part. It takes the channel plug-in
 * that PYWSDKManager created at app start, calls it on an activity, hands the pages' results back
 * as the host's onActivityResult does, and prints what each callback gets.
 */
@RunWith(RobolectricTestRunner.class)
public class PluginExample {

    /**
     * Builds a new callback for each call, labelled with the call name. Success text is
     * specialised for UserParams and PluginPayResult; any other result goes through
     * String.valueOf, which prints null as "null".
     */
    private static PYWPluginExecutor.executeCallback print(final String call) {
        return new PYWPluginExecutor.executeCallback() {
            @Override
            public void onExecutionSuccess(Object result) {
                String text = String.valueOf(result);
                if (result instanceof UserParams) {
                    text = "user " + ((UserParams) result).getSdkUserID() + ", token " + ((UserParams) result).getToken();
                } else if (result instanceof PluginPayResult) {
                    text = ((PluginPayResult) result).getPayResult().getExtension() + " " + ((PluginPayResult) result).getParams();
                }
                System.out.println(call + " -> success: " + text);
            }

            @Override
            public void onExecutionFailure(int code, String message) {
                System.out.println(call + " -> failure " + code + ": " + message);
            }
        };
    }

    /**
     * Each call consumes the next launch the host recorded, so calls must match page launches one
     * for one. The answer is always sent with RESULT_OK.
     */
    private static void answerPage(Activity host, HWChannel channel, Intent answer) {
        int requestCode = shadowOf(host).getNextStartedActivityForResult().requestCode;
        System.out.println("-- page " + requestCode + " answers " + answer.getExtras());
        channel.onActivityResult(requestCode, Activity.RESULT_OK, answer);
    }

    @Test
    public void run() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The cast ties the example to the HWChannel that PYWSDKManager.onAppCreate creates; any
        // other plug-in type throws ClassCastException here.
        HWChannel channel = (HWChannel) PYWSDKManager.getInstance().getPlugin();
        System.out.println("plug-in: " + channel.getName(host) + " (" + channel.getCategory(host) + ")");
        channel.init(host, new HashMap(), print("init"));

        channel.login(host, new HashMap<String, Object>(), print("login"));
        // The login dialog is taken to be the most recently shown dialog, so nothing may show
        // another one between login and this line.
        Dialog dialog = ShadowDialog.getLatestDialog();
        System.out.println("-- the user taps the login button");
        // The id is resolved by name at run time, so the dialog layout must keep an id named
        // huawei_login.
        dialog.findViewById(host.getResources().getIdentifier("huawei_login", "id", host.getPackageName())).performClick();
        answerPage(host, channel, AccountAuthManager.signInOnPage("player1"));

        HashMap<String, Object> order = new HashMap<>();
        order.put("productId", "gold60");
        order.put("channel_order_sn", "sn-1");
        order.put("orderID", "order-1");
        channel.pay(host, order, print("pay"));
        // The cashier answer is only a returnCode extra, passed through unchanged.
        answerPage(host, channel, new Intent().putExtra("returnCode", 60000));

        HashMap<String, Object> role = new HashMap<>();
        role.put("serverArea", "s1");
        role.put("roleLevel", 12);
        role.put("roleName", "hero");
        channel.getRoleMessage(host, role, print("getRoleMessage"));
        System.out.println("getRoleMessage -> no callback: the role is saved with the player");
        channel.logout(host, new HashMap(), print("logout"));
    }
}
