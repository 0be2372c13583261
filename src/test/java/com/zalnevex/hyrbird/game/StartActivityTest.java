/*
 * Robolectric tests of StartActivity, which shows an agreement dialog on first run and opens
 * MainActivity three seconds after the user agrees or on later runs. The agreement flag lives in
 * the userAgreementResult preferences: agreement() reads it, and laterLaunchSkipsTheDialog writes
 * it first. setUp puts the static privacyUrl and OAID back to known values before each test.
 * launch() builds a fresh activity and returns the latest dialog, which is null when the activity
 * shows none. One test also checks the wiring done when the application starts.
 */
package com.zalnevex.hyrbird.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.TextView;

import com.huawei.hms.api.HuaweiMobileServicesUtil;
import com.pengyouwan.sdk.open.PYWPlatform;
import com.zalnevex.TestSupport;
import com.zalnevex.manager.PYWSDKManager;
import com.zalnevex.open.PYWPoxyApplication;
import com.zalnevex.plugin.qk.HWChannel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {
    private StartActivity activity;

    @Before
    public void setUp() {
        PYWPlatform.privacyUrl = "";
        PYWPoxyApplication.setOAID(null);
    }

    private Dialog launch() {
        activity = Robolectric.buildActivity(StartActivity.class).setup().get();
        return ShadowDialog.getLatestDialog();
    }

    private static View view(Dialog dialog, String id) {
        Context context = dialog.getContext();
        return dialog.findViewById(context.getResources().getIdentifier(id, "id", context.getPackageName()));
    }

    private SharedPreferences agreement() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("userAgreementResult", Context.MODE_PRIVATE);
    }

    private String screenText() {
        // Expects the launch screen to be a single TextView as the first child of the content
        // view, whose text names the orientation.
        return ((TextView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0)).getText().toString();
    }

    private void assertMainOpensAfterThreeSeconds() {
        // 2900 ms and then 100 ms of looper time pin the delay to exactly 3000 ms: nothing has
        // started at 2900, while at 3000 MainActivity is started and this activity is finishing.
        ShadowLooper.idleMainLooper(2900, TimeUnit.MILLISECONDS);
        assertNull(shadowOf(activity).getNextStartedActivity());
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void appStartReachesSdkManagerPluginAndHms() {
        Application app = RuntimeEnvironment.getApplication();
        // At application start the manager's plugin must be HWChannel, its data must give
        // channel_id 12 and the game key, and the HMS util must hold this same Application. The
        // last call only shows that the config-change hook runs without throwing.
        assertTrue(app instanceof PYWPoxyApplication);
        assertTrue(PYWSDKManager.getInstance().getPlugin() instanceof HWChannel);
        assertEquals("12", PYWSDKManager.getInstance().getDataInfo().optString("channel_id"));
        assertEquals("pywgame001", PYWSDKManager.getInstance().getGameKey());
        assertSame(app, HuaweiMobileServicesUtil.getApplication());
        app.onConfigurationChanged(app.getResources().getConfiguration());
    }

    @Test
    public void launchScreenFollowsOrientationAndIsFullScreen() {
        launch();
        assertTrue(screenText().contains("竖屏"));
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        // +land changes the qualifiers for the second launch, so the text depends on the
        // orientation when the activity is created.
        RuntimeEnvironment.setQualifiers("+land");
        launch();
        assertTrue(screenText().contains("横屏"));
    }

    @Test
    public void firstLaunchAgreementStepsBackAndCannotBeDismissed() {
        Dialog dialog = launch();
        assertTrue(dialog.isShowing());
        WebView web = (WebView) view(dialog, "web");
        assertEquals("file:///android_asset/u.html", shadowOf(web).getLastLoadedUrl());
        View back = view(dialog, "re");
        assertEquals(View.GONE, back.getVisibility());
        // Puts the first page in the shadow's history so that a later goBack has a page to return
        // to.
        shadowOf(web).pushEntryToHistory("file:///android_asset/u.html");

        // Following the link shows the back control; pressing it calls goBack once and hides the
        // control again.
        followLink(web);
        assertEquals("file:///android_asset/privacy.html", shadowOf(web).getLastLoadedUrl());
        assertEquals(View.VISIBLE, back.getVisibility());
        back.performClick();
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertEquals(View.GONE, back.getVisibility());

        followLink(web);
        // Two back key presses on the second page add only one goBack, bringing the total to 2,
        // and the dialog stays up; touching outside it does not close it either.
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(2, shadowOf(web).getGoBackInvocations());
        assertTrue(dialog.isShowing());
        assertFalse(shadowOf(dialog).isCancelableOnTouchOutside());
    }

    /** The page's link is followed; the web view records the page it then shows. */
    private static void followLink(WebView web) {
        // Calls the client the way the WebView does for a link; the loaded-URL check after it
        // shows the client loads the page itself.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "file:///android_asset/privacy.html");
        shadowOf(web).pushEntryToHistory("file:///android_asset/privacy.html");
    }

    @Test
    public void givenPrivacyUrlIsShownInsteadOfTheAsset() {
        PYWPlatform.privacyUrl = "https://g1.game-host.example/privacy.html";
        assertEquals(PYWPlatform.privacyUrl, shadowOf((WebView) view(launch(), "web")).getLastLoadedUrl());
    }

    @Test
    public void agreeSavesFlagPreparesAndOpensGame() throws Exception {
        Dialog dialog = launch();
        // Agreeing stores the flag, closes the dialog and creates both web cache folders. The OAID
        // is fetched on another thread and set later, hence the wait, and MainActivity is then
        // scheduled.
        view(dialog, "dialog_sure").performClick();
        assertTrue(agreement().getBoolean("userAgreementResult", false));
        assertFalse(dialog.isShowing());
        assertTrue(new File(activity.getCacheDir(), "cache_path_name").isDirectory());
        assertTrue(new File(activity.getCacheDir(), "dynamic_webview_cache").isDirectory());
        TestSupport.await("OAID", () -> PYWPoxyApplication.getOAID() != null);
        assertMainOpensAfterThreeSeconds();
    }

    @Test
    public void refuseExitsWithoutSavingTheFlag() {
        Dialog dialog = launch();
        // Refusing must end the process, which TestSupport.exits detects, and must leave the
        // preference unwritten.
        assertTrue(TestSupport.exits(() -> view(dialog, "dialog_refuse").performClick()));
        assertFalse(agreement().contains("userAgreementResult"));
    }

    @Test
    public void laterLaunchSkipsTheDialog() {
        // commit writes at once, so the flag is stored before the activity reads it.
        agreement().edit().putBoolean("userAgreementResult", true).commit();
        assertNull(launch());
        assertMainOpensAfterThreeSeconds();
    }
}
