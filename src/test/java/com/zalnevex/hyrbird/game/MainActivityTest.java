/*
 * Robolectric tests that start MainActivity against the GameServer from TestSupport. They check
 * how it resolves and loads the game address, moves to the next host and reports each failure, and
 * hands web-view, SDK and lifecycle events to the PYWH5Plamform bridge. setUp empties the server's
 * broken-host sets and request log so each test sees only its own traffic. It also gives the wifi
 * service a blank DhcpInfo so the gateway in reports is fixed. Every test calls start or launch
 * first, because view, gameUrl and gameClient read the activity field that only start assigns.
 * Outcomes that arrive later are polled with TestSupport.await.
 */
package com.zalnevex.hyrbird.game;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.net.DhcpInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.util.Base64;
import android.view.View;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.pengyouwan.sdk.web.PYWH5Plamform;
import com.zalnevex.TestSupport;
import com.zalnevex.hyrbird.normal.NormalWebClient;

import gameserver.GameServer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * The address the game WebView must end on when the g1 host answers; fallback tests swap the
     * host prefix to get the g2 variant, and its key parameter is what the SDK should receive.
     */
    private static final String GAME_URL = "https://g1.game-host.example/h5/pywgame001/index.html?key=pywgame001&from=g1.game-host.example";
    /**
     * Server path that collects failure reports; awaitReports reads the request bodies logged
     * under this key.
     */
    private static final String CRASH_COLLECT = "/Sdk/sdkGameCrashDataCollect";
    /**
     * Its host sets and received log are cleared in setUp, so a test starts with no failing hosts
     * and no recorded requests.
     */
    private GameServer server;
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.server();
        server.brokenHosts.clear();
        server.errorPageHosts.clear();
        server.received.clear();
        Context app = RuntimeEnvironment.getApplication();
        // An empty DhcpInfo has a zero gateway, which the report check expects as the text
        // 0.0.0.0.
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setDhcpInfo(new DhcpInfo());
    }

    private void start() {
        // setup() runs create, start and resume, so the activity is already resolving the game
        // address when the test goes on.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
    }

    /** Opens the shell and waits until the game page from the first host is loaded. */
    private void launch() throws Exception {
        start();
        awaitGame(GAME_URL);
    }

    private <T extends View> T view(String id) {
        // Looks ids up by name through the activity's getId, so no generated R constants are
        // needed; findViewById gives null once a view is removed, which sdkCallbacksDriveTheShell
        // relies on.
        return activity.findViewById(activity.getId(id, "id"));
    }

    private String gameUrl() {
        // The last URL handed to the game WebView, javascript: URLs included; null means it never
        // loaded anything.
        return shadowOf((WebView) view("pyw_webview")).getLastLoadedUrl();
    }

    private WebViewClient gameClient() {
        return shadowOf((WebView) view("pyw_webview")).getWebViewClient();
    }

    private void awaitGame(String url) throws Exception {
        TestSupport.await(url, () -> url.equals(gameUrl()));
    }

    private List<JSONObject> awaitReports(int count) throws Exception {
        // Waits until exactly count bodies are logged under the report path, then decodes each one
        // into the JSON the activity sent.
        TestSupport.await(count + " reports", () -> server.received.containsKey(CRASH_COLLECT) && server.received.get(CRASH_COLLECT).size() == count);
        List<JSONObject> reports = new ArrayList<>();
        for (String body : server.received.get(CRASH_COLLECT)) {
            // Each body is URL-encoded Base64 text, so it is URL-decoded first and then
            // Base64-decoded; ISO-8859-1 maps every byte to one char, so no byte is altered.
            reports.add(new JSONObject(new String(Base64.decode(URLDecoder.decode(body, "ISO-8859-1"), Base64.DEFAULT))));
        }
        return reports;
    }

    @Test
    public void shellOpensWithChannelLoadingPageAndBridge() throws Exception {
        launch();
        assertEquals("pyw001", MainActivity.PROMO_CODE);
        assertEquals("huawei", MainActivity.PROMO_CHANNEL);
        WebView loading = view("pyw_webview2");
        assertEquals("file:///android_asset/index.html", shadowOf(loading).getLastLoadedUrl());
        assertNotNull(view("pyw_progress"));
        assertTrue(shadowOf((WebView) view("pyw_webview")).getJavascriptInterface("AndroidPengYouWan") instanceof PYWH5Plamform);
        assertTrue(gameClient() instanceof NormalWebClient);
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, ((WebView) view("pyw_webview")).getSettings().getMixedContentMode());

        WebViewClient client = shadowOf(loading).getWebViewClient();
        WebResourceResponse bg = client.shouldInterceptRequest(loading, "file:///android_asset/background-img.jpg");
        assertEquals("image/jpg", bg.getMimeType());
        try (InputStream asset = activity.getAssets().open("pyw_game_bg.jpg")) {
            assertArrayEquals(asset.readAllBytes(), bg.getData().readAllBytes());
        }
        assertNull(client.shouldInterceptRequest(loading, "file:///android_asset/other.png"));
    }

    @Test
    public void gameAddressIsDecryptedLoadedAndItsKeyHandedToSdk() throws Exception {
        launch();
        assertEquals("pywgame001", PYWH5Plamform.getInstance(activity).getKey());
        assertNull(server.received.get(CRASH_COLLECT));
    }

    @Test
    public void failingHostsAreReportedAndTheNextOneTried() throws Exception {
        // With the g1 game host broken the activity must end on the g2 game host. The two reports
        // name the address files on the g1 game host and the g1 mirror host; they may come in
        // either order, hence the set comparison.
        server.brokenHosts.add("g1.game-host.example");
        start();
        awaitGame(GAME_URL.replace("g1.", "g2."));
        List<JSONObject> reports = awaitReports(2);
        assertEquals(new HashSet<>(Arrays.asList("https://g1.game-host.example/iosUrl/pywgame001.txt",
                "https://g1.mirror-host.example/iosUrl/pywgame001.txt")),
                new HashSet<>(Arrays.asList(reports.get(0).getString("host"), reports.get(1).getString("host"))));
        JSONObject report = reports.get(0);
        assertEquals("gamelinkdomain", report.getString("event"));
        assertEquals("pywgame001", report.getString("gamekey"));
        assertEquals("com.zalnevex.hyrbird.game", report.getString("packageid"));
        assertEquals("pyw001", report.getString("promo_code"));
        assertEquals("0.0.0.0", report.getString("gateway"));
        // dns, net_type and http_response depend on the environment, so only their presence is
        // checked.
        assertTrue(report.has("dns"));
        assertTrue(report.has("net_type"));
        assertTrue(report.has("http_response"));
    }

    @Test
    public void errorPageFromAHostIsReportedAndTheNextOneTried() throws Exception {
        // Same fallback as above, but here the g1 host answers with an error page rather than
        // failing to connect.
        server.errorPageHosts.add("g1.game-host.example");
        start();
        awaitGame(GAME_URL.replace("g1.", "g2."));
        assertEquals(2, awaitReports(2).size());
    }

    @Test
    public void allHostsFailingShowsTheError() throws Exception {
        server.brokenHosts.add("g1.game-host.example");
        server.brokenHosts.add("g2.game-host.example");
        start();
        // With both game hosts broken, the only visible result is a toast with this exact text.
        // Three reports follow and no game URL is ever loaded.
        TestSupport.await("toast", () -> "获取游戏地址异常".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(3, awaitReports(3).size());
        assertNull(gameUrl());
    }

    @Test
    public void keyIsTakenOnlyFromAQueryOfTwoValuesOrMore() throws Exception {
        launch();
        PYWH5Plamform sdk = PYWH5Plamform.getInstance(activity);
        // The test expects reset to clear the key set at launch; otherwise the null check below
        // could not tell which call set a key.
        sdk.reset();
        // parseUrlParam is private, so it is reached by reflection; renaming it breaks this test
        // only at run time.
        Method parse = MainActivity.class.getDeclaredMethod("parseUrlParam", String.class);
        parse.setAccessible(true);
        parse.invoke(activity, "https://g1.game-host.example/h5/index.html");
        // A query with one parameter sets no key; the next call, with both key and from, does.
        parse.invoke(activity, "https://g1.game-host.example/h5/index.html?key=k1");
        assertNull(sdk.getKey());
        parse.invoke(activity, "https://g1.game-host.example/h5/index.html?key=k1&from=g1");
        assertEquals("k1", sdk.getKey());
    }

    @Test
    public void sdkCallbacksDriveTheShell() throws Exception {
        launch();
        PYWH5Plamform.getInstance(activity).init("{}");
        // After init, the loading views are still there at 1400 ms of main-looper time and gone by
        // 1500 ms, which pins their removal between the two.
        ShadowLooper.idleMainLooper(1400, TimeUnit.MILLISECONDS);
        assertNotNull(view("pyw_webview2"));
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertNull(view("pyw_webview2"));
        assertNull(view("pyw_progress"));

        // Each of these activity callbacks loads a URL into the game WebView: the given page, then
        // the game address again on logout, then a call to H5Sdk.isExit when the count finishes.
        activity.webViewLoad("https://g1.game-host.example/h5/pay.html");
        assertEquals("https://g1.game-host.example/h5/pay.html", gameUrl());
        activity.onLogout();
        assertEquals(GAME_URL, gameUrl());
        activity.onCountFinish();
        assertEquals("javascript:window.H5Sdk.isExit()", gameUrl());
    }

    @Test
    public void qqLinkJoinsTheGroupOrAsksForQq() throws Exception {
        launch();
        String qq = "mqqopensdkapi://bizAgent/qm/qr?url=group";
        // When no app resolves the link, the client still consumes it, shows a toast and starts
        // nothing.
        assertTrue(gameClient().shouldOverrideUrlLoading(null, qq));
        assertEquals("请先安装qq", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        ResolveInfo qqApp = new ResolveInfo();
        qqApp.activityInfo = new ActivityInfo();
        qqApp.activityInfo.packageName = "com.tencent.mobileqq";
        qqApp.activityInfo.name = "JumpActivity";
        // Registering a resolver for an ACTION_VIEW intent with this data makes the next attempt
        // start that intent.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(qq)), qqApp);
        gameClient().shouldOverrideUrlLoading(null, qq);
        assertEquals(qq, shadowOf(activity).getNextStartedActivity().getDataString());
        // Ordinary pages return false, so the WebView loads them itself.
        assertFalse(gameClient().shouldOverrideUrlLoading(null, "https://g1.game-host.example/h5/next.html"));
    }

    @Test
    public void payLinkOpensH5PageWhoseCloseIsHandled() throws Exception {
        launch();
        String pay = "https://g1.game-host.example/pay?order_id=42";
        // This pay link is consumed and opens H5Activity for result with request code 17, with the
        // link passed in the url extra.
        assertTrue(gameClient().shouldOverrideUrlLoading(null, pay));
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(17, started.requestCode);
        assertEquals(pay, started.intent.getStringExtra("url"));

        H5Activity page = Robolectric.buildActivity(H5Activity.class, started.intent).setup().get();
        // Back in H5Activity finishes it with result code 16. When that result is fed to the main
        // activity, nothing is loaded into the game view, and onActivityResult is passed on to the
        // SDK, whose events list records it.
        page.onBackPressed();
        assertEquals(16, shadowOf(page).getResultCode());
        assertTrue(page.isFinishing());
        shadowOf(activity).receiveResult(started.intent, 16, null);
        assertNull(gameUrl());
        assertTrue(PYWH5Plamform.getInstance(activity).events.contains("onActivityResult"));
    }

    @Test
    public void backAsksBeforeLeavingUntilTheSdkIsInitialised() throws Exception {
        launch();
        // Before the SDK is initialised, back only shows a confirm dialog. The activity finishes
        // after the positive button is pressed and the main looper runs the posted work.
        activity.onBackPressed();
        AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(exit.isShowing());
        assertFalse(activity.isFinishing());
        exit.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backWithTheSdkInitialisedLeavesThroughTheSdk() throws Exception {
        launch();
        // Once init has run, back finishes the activity at once with no dialog.
        PYWH5Plamform.getInstance(activity).init("{}");
        activity.onBackPressed();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void lifecycleIsHandedToTheSdk() throws Exception {
        launch();
        // Runs the whole lifecycle, a new intent and a landscape configuration change. The SDK's
        // events list must hold each forwarded callback; their order is not checked.
        controller.pause().stop().restart().start().resume().newIntent(new Intent());
        Configuration landscape = new Configuration(activity.getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        controller.configurationChange(landscape);
        assertTrue(PYWH5Plamform.getInstance(activity).events.containsAll(
                Arrays.asList("onStart", "onResume", "onPause", "onStop", "onRestart", "newIntent", "configurationChanged")));
        activity.onWindowFocusChanged(true);
        // Gaining window focus must set the hide-navigation flag in the decor view's system UI
        // flags.
        assertTrue((activity.getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) != 0);
    }
}
