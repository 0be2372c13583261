/*
 * Runs the app's start path under Robolectric against a local GameServer built with the app's AES
 * key. It starts StartActivity and prints it, and accepts the agreement dialog if one is showing.
 * It then runs the main looper so the launcher can start its next activity, builds MainActivity
 * from that Intent, and polls until the game WebView has loaded an address. The server is stopped
 * in finally, so a failure at any step still releases it.
 */
package com.zalnevex.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.zalnevex.hyrbird.game.AppUtils;
import com.zalnevex.hyrbird.game.MainActivity;
import com.zalnevex.hyrbird.game.StartActivity;

import gameserver.GameServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * The README's start command, not a test: Robolectric hosts the app as Android would (the
 * Application, then the launcher), with the game servers' stand-in running, and each screen is
 * printed. On the agreement dialog it taps "同意" as a user would.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        GameServer server = new GameServer(AppUtils.AES_KEY);
        server.start();
        try {
            StartActivity launcher = Robolectric.buildActivity(StartActivity.class).setup().get();
            Screens.show("StartActivity", launcher.getWindow().getDecorView());
            Dialog agreement = ShadowDialog.getLatestDialog();
            // With no dialog the flow goes straight on to waiting for the next activity.
            if (agreement != null) {
                Screens.show("agreement dialog", agreement.getWindow().getDecorView());
                System.out.println("-- the user taps 同意");
                agreement.findViewById(launcher.getId("dialog_sure", "id")).performClick();
            }
            // Only posts due within three seconds of simulated time run here, so the launcher's
            // hand-off must be scheduled within that span.
            ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
            Intent next = shadowOf(launcher).getNextStartedActivity();
            MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
            Screens.show("MainActivity", main.getWindow().getDecorView());
            WebView game = main.findViewById(main.getId("pyw_webview", "id"));
            // The loop runs at most 500 rounds of a looper idle plus a 20 ms sleep, about ten
            // seconds of real time. If no address loads by then, the loop simply ends and the last
            // print shows no web page.
            for (int i = 0; i < 500 && shadowOf(game).getLastLoadedUrl() == null; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
            Screens.show("MainActivity, game address loaded", main.getWindow().getDecorView());
        } finally {
            server.stop();
        }
    }
}
