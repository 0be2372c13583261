/*
 * Robolectric tests that run the HWChannel plug-in through init, login, logout, pay, role saving
 * and exit, and check what reaches the executeCallback. The HMS classes are steered through static
 * fields such as JosApps.initFailures, Games.agreed, AppUpdateClient.available,
 * AccountAuthManager.signedIn and IapClient.OWNED. setUp resets these fields because they are
 * static and the channel comes from the shared PYWSDKManager. Answers from started activities are
 * given by calling channel.onActivityResult with the channel's request codes. So each test first
 * starts the flow (init, login or pay), then answers it.
 */
package com.zalnevex.plugin.qk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import com.huawei.hms.iap.IapClient;
import com.huawei.hms.jos.AppUpdateClient;
import com.huawei.hms.jos.JosApps;
import com.huawei.hms.jos.games.Games;
import com.huawei.hms.jos.games.PlayersClient;
import com.huawei.hms.jos.games.buoy.BuoyClient;
import com.huawei.hms.support.account.AccountAuthManager;
import com.huawei.hms.support.account.result.AuthAccount;
import com.huawei.updatesdk.service.appmgr.bean.ApkUpgradeInfo;
import com.zalnevex.TestSupport;
import com.zalnevex.entity.PluginPayResult;
import com.zalnevex.entity.UserParams;
import com.zalnevex.manager.PYWSDKManager;
import com.zalnevex.plugin.PYWPluginExecutor;

import gameserver.GameServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** The plug-in that PYWSDKManager created at app start, driven as the PYW host drives it. */
@RunWith(RobolectricTestRunner.class)
public class HWChannelTest {
    private Activity activity;
    private HWChannel channel;
    /**
     * Success results in call order; a successful init adds null first, so later results are read
     * from index 1.
     */
    private final List<Object> done = new ArrayList<>();
    /**
     * Failure messages only; the codes are dropped.
     */
    private final List<String> failed = new ArrayList<>();
    private final PYWPluginExecutor.executeCallback callback = new PYWPluginExecutor.executeCallback() {
        @Override
        public void onExecutionSuccess(Object result) {
            done.add(result);
        }

        @Override
        public void onExecutionFailure(int code, String message) {
            failed.add(message);
        }
    };

    @Before
    public void setUp() {
        JosApps.initFailures.clear();
        JosApps.initialised = false;
        Games.agreed = true;
        AppUpdateClient.available = null;
        BuoyClient.shown = false;
        PlayersClient.saved = null;
        AccountAuthManager.signedIn = null;
        IapClient.OWNED.clear();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        channel = (HWChannel) PYWSDKManager.getInstance().getPlugin();
    }

    private void init() {
        channel.init(activity, new HashMap(), callback);
    }

    private Dialog login() {
        channel.login(activity, new HashMap<String, Object>(), callback);
        return ShadowDialog.getLatestDialog();
    }

    private void tapLogin(Dialog dialog) {
        // Clicks the dialog's huawei_login view, found by its resource name.
        dialog.findViewById(activity.getResources().getIdentifier("huawei_login", "id", activity.getPackageName())).performClick();
    }

    private void signInOnPage() {
        // Answers request code 3000 with the intent AccountAuthManager.signInOnPage builds for
        // player1, which also makes that account the signed-in one.
        channel.onActivityResult(3000, Activity.RESULT_OK, AccountAuthManager.signInOnPage("player1"));
    }

    private int nextRequestCode() {
        // Reads the next started-for-result activity; if none was started this throws, so call it
        // only when one is expected.
        return shadowOf(activity).getNextStartedActivityForResult().requestCode;
    }

    private void pay() {
        HashMap<String, Object> order = new HashMap<>();
        order.put("productId", "gold60");
        order.put("price", "6.00");
        order.put("productName", "60 gold");
        order.put("channel_order_sn", "sn-1");
        order.put("orderID", "order-1");
        channel.pay(activity, order, callback);
    }

    private void cashierAnswers(int requestCode, int returnCode) {
        // Answers with RESULT_OK and only a returnCode extra, carrying no purchase data.
        channel.onActivityResult(requestCode, Activity.RESULT_OK, new Intent().putExtra("returnCode", returnCode));
    }

    @Test
    public void initConnectsAndShowsTheBuoy() {
        init();
        // init answers null, shows the buoy, and shows no dialog because no update is available.
        assertEquals(Arrays.asList((Object) null), done);
        assertTrue(BuoyClient.shown);
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void initRetriesApiErrorsButExitsOn7401() {
        // One queued 6004 is retried and init still succeeds; a 7401 ends the process instead, so
        // done stays at one entry.
        JosApps.initFailures.add(6004);
        init();
        assertEquals(1, done.size());
        JosApps.initFailures.add(7401);
        assertTrue(TestSupport.exits(this::init));
        assertEquals(1, done.size());
    }

    @Test
    public void initGivesUpAfterThreeRetriesAndReportsTheFailure() {
        // Of the five queued failures, the first attempt and three retries use four, leaving one;
        // then the failure is reported once and nothing succeeds.
        JosApps.initFailures.addAll(Arrays.asList(6004, 6004, 6004, 6004, 6004));
        init();
        assertEquals(Arrays.asList("华为初始化失败"), failed);
        assertTrue(done.isEmpty());
        assertEquals(1, JosApps.initFailures.size());
    }

    @Test
    public void availableUpdateShowsTheUpdateDialog() {
        // Any available update makes init show a dialog.
        AppUpdateClient.available = new ApkUpgradeInfo("2.0");
        init();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void loginSignsInOnThePageThenSilently() {
        init();
        Dialog dialog = login();
        // Tapping login in the dialog starts request 3000. Its answer gives a UserParams built
        // from the account's openId and authorization code, closes the dialog and starts request
        // 1000. A second login tap gives a UserParams for the same player with no further
        // onActivityResult.
        assertTrue(dialog.isShowing());
        tapLogin(dialog);
        assertTrue(failed.isEmpty());
        assertEquals(3000, nextRequestCode());

        signInOnPage();
        AuthAccount account = AccountAuthManager.signedIn;
        UserParams user = (UserParams) done.get(1);
        assertEquals(account.getOpenId(), user.getSdkUserID());
        assertEquals(account.getAuthorizationCode(), user.getToken());
        assertEquals(account.getOpenId(), SignInCenter.get().getAuthAccount().getOpenId());
        assertFalse(dialog.isShowing());
        assertEquals(1000, nextRequestCode());

        tapLogin(login());
        assertEquals(account.getOpenId(), ((UserParams) done.get(2)).getSdkUserID());
        assertTrue(failed.isEmpty());
    }

    @Test
    public void badSignInResultsFailTheLogin() {
        init();
        login();
        // Four bad answers to 3000: canceled with no data, canceled with an empty intent,
        // unparseable sign-in JSON, and a status code other than success. The first three share
        // one message, and the status case gives another.
        channel.onActivityResult(3000, Activity.RESULT_CANCELED, null);
        channel.onActivityResult(3000, Activity.RESULT_CANCELED, new Intent());
        channel.onActivityResult(3000, Activity.RESULT_OK, new Intent().putExtra("HUAWEIID_SIGNIN_RESULT", "{bad"));
        channel.onActivityResult(3000, Activity.RESULT_OK, new Intent().putExtra("HUAWEIID_SIGNIN_RESULT", "{\"statusCode\":2012}"));
        assertEquals(Arrays.asList("demg", "demg", "demg", "登录失败"), failed);
    }

    @Test
    public void playerFailures7400And7018KeepTheDialogWithoutAnswer() {
        init();
        Dialog dialog = login();
        // Games.agreed false, and then JosApps.initialised false, each make sign-in fail without
        // any report, and the dialog stays open. After that, a page intent whose account was
        // cleared from signedIn fails the login.
        Games.agreed = false;
        signInOnPage();
        Games.agreed = true;
        JosApps.initialised = false;
        signInOnPage();
        assertTrue(failed.isEmpty());
        assertTrue(dialog.isShowing());

        JosApps.initialised = true;
        Intent page = AccountAuthManager.signInOnPage("player1");
        AccountAuthManager.signedIn = null;
        channel.onActivityResult(3000, Activity.RESULT_OK, page);
        assertEquals(Arrays.asList("登录失败"), failed);
    }

    @Test
    public void logoutSignsOut() {
        init();
        AccountAuthManager.signInOnPage("player1");
        channel.logout(activity, new HashMap(), callback);
        // logout answers 0 and clears the signed-in account.
        assertEquals(0, done.get(1));
        assertNull(AccountAuthManager.signedIn);
    }

    @Test
    public void paidPurchaseIsCheckedDeliveredConsumedAndReported() {
        init();
        pay();
        // pay starts the cashier with 4002. The answer carrying a gold60 purchase for sn-1 yields
        // a PluginPayResult with mode 1 and the order id. The purchase is marked delivered under
        // its token and consumed, which empties OWNED.
        assertEquals(4002, nextRequestCode());
        channel.onActivityResult(4002, Activity.RESULT_OK, IapClient.pay("gold60", "sn-1", 0));
        PluginPayResult result = (PluginPayResult) done.get(1);
        assertEquals(1, result.getResultMode());
        assertEquals("支付成功", result.getPayResult().getExtension());
        assertEquals("order-1", result.getPayResult().getOrderID());
        assertTrue(result.getPayResult().isPayResult());
        assertEquals("gold60", result.getParams().get("product_id"));
        assertEquals("sn-1", result.getParams().get("request_id"));
        assertTrue(DeliveryUtils.isDelivered(activity, (String) result.getParams().get("huawei_token")));
        assertTrue(IapClient.OWNED.isEmpty());
    }

    @Test
    public void cashierCancelReportsAndOtherCodesQueryOwnedPurchases() {
        init();
        pay();
        // Return code 60000 fails with a message. Another code, here 1, makes the channel query
        // owned purchases, so the gold60 purchase made straight through IapClient is found,
        // reported and consumed.
        cashierAnswers(4002, 60000);
        assertEquals(Arrays.asList("支付取消"), failed);
        IapClient.pay("gold60", "sn-1", 0);
        cashierAnswers(4002, 1);
        assertTrue(done.get(1) instanceof PluginPayResult);
        assertTrue(IapClient.OWNED.isEmpty());
    }

    @Test
    public void repeatRequestsBuyAgainOnCodeZeroElseCancel() {
        init();
        pay();
        // Drops the 4002 request so the next check sees only what the 2001 answer starts. Code 0
        // there buys again with 4002, while a non-zero code or a canceled result under 4005 fails.
        nextRequestCode();
        cashierAnswers(2001, 0);
        assertEquals(4002, nextRequestCode());
        cashierAnswers(4005, 1);
        channel.onActivityResult(4005, Activity.RESULT_CANCELED, null);
        assertEquals(Arrays.asList("支付取消", "支付取消"), failed);
    }

    @Test
    public void unpaidOrUnverifiedPurchasesAreNotConsumed() {
        init();
        // An owned purchase made with last argument 1 keeps pay from opening the cashier and is
        // left unconsumed.
        IapClient.pay("gold60", "sn-0", 1);
        pay();
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        assertEquals(1, IapClient.OWNED.size());

        IapClient.OWNED.clear();
        // A purchase with a bad inAppDataSignature stays owned and adds no success.
        channel.onActivityResult(4002, Activity.RESULT_OK, IapClient.pay("gold60", "sn-1", 0).putExtra("inAppDataSignature", "bad"));
        assertEquals(1, IapClient.OWNED.size());
        assertEquals(1, done.size());
    }

    @Test
    public void purchaseFoundAfterLoginIsResuppliedToThePayServer() throws Exception {
        GameServer server = TestSupport.server();
        server.received.clear();
        // A purchase that exists before login is found after sign-in and consumed within 3000 ms
        // of looper time. It is then posted to sdkChannelPayNotify as form fields, and a toast
        // confirms the resupply.
        IapClient.pay("gold60", "sn-9", 0);
        init();
        login();
        signInOnPage();
        ShadowLooper.idleMainLooper(3000, TimeUnit.MILLISECONDS);
        assertTrue(IapClient.OWNED.isEmpty());
        TestSupport.await("resupply", () -> "补单成功".equals(ShadowToast.getTextOfLatestToast()));
        String body = server.received.get("/Sdk/sdkChannelPayNotify").get(0);
        assertTrue(body.contains("channel_order_sn=sn-9"));
        assertTrue(body.contains("productId=gold60"));
        assertTrue(body.contains("gamekey=pywgame001"));
        assertTrue(body.contains("channel_id=12"));
    }

    @Test
    public void roleIsSavedForTheSignedInPlayer() {
        init();
        login();
        signInOnPage();
        HashMap<String, Object> role = new HashMap<>();
        role.put("serverArea", "s1");
        role.put("roleLevel", 12);
        role.put("roleName", "hero");
        // The role fields become area, rank and role, with the int level sent as a string, and are
        // saved under the signed-in player's id.
        channel.getRoleMessage(activity, role, callback);
        assertEquals("s1", PlayersClient.saved.area);
        assertEquals("12", PlayersClient.saved.rank);
        assertEquals("hero", PlayersClient.saved.role);
        assertEquals(AccountAuthManager.signedIn.getOpenId(), PlayersClient.saved.playerId);
    }

    @Test
    public void gameExitAnswersThenExits() {
        init();
        // gameExit answers 0 before it ends the process.
        assertTrue(TestSupport.exits(() -> channel.gameExit(activity, new HashMap(), callback)));
        assertEquals(0, done.get(1));
    }

    @Test
    public void buoyFollowsPauseAndResumeOnlyAfterInit() {
        // Before init, onResume shows no buoy; after init, pause hides it and resume shows it
        // again.
        channel.onResume(activity);
        assertFalse(BuoyClient.shown);
        init();
        channel.onPause(activity);
        assertFalse(BuoyClient.shown);
        channel.onResume(activity);
        assertTrue(BuoyClient.shown);
    }

    @Test
    public void pluginDescribesItself() {
        // Only the plugin's fixed values are checked; setCallback with an empty Callback is called
        // just to show it does not throw.
        assertEquals("channel", channel.getCategory(activity));
        assertEquals("huawei", channel.getName(activity));
        assertEquals(0, channel.getVersion(activity));
        channel.setCallback(activity, new PYWPluginExecutor.Callback() {
        });
    }
}
