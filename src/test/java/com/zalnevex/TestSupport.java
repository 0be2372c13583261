/*
 * Lazy start under the class lock means every test shares one GameServer, which nothing here
 * stops. await alternates condition checks with main-looper idles and 20 ms sleeps. exits installs
 * a SecurityManager for one action so that an exit attempt becomes a catchable exception.
 */
package com.zalnevex;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.zalnevex.hyrbird.game.AppUtils;

import gameserver.GameServer;

import java.security.Permission;
import java.util.concurrent.Callable;

/** What the tests share: the game servers' stand-in, waiting on the main looper, and System.exit. */
public final class TestSupport {
    private static GameServer server;

    /** The game servers' stand-in, started once for the whole run. */
    public static synchronized GameServer server() throws Exception {
        if (server == null) {
            server = new GameServer(AppUtils.AES_KEY);
            server.start();
        }
        return server;
    }

    /** Runs the main looper until the condition holds; fails after ten seconds. */
    public static void await(String what, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        // The condition is checked before any idle, so one that is already true returns without
        // running the looper. With 20 ms sleeps the loop makes roughly 500 rounds before fail
        // throws.
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** True when the action calls System.exit; the test JVM goes on. */
    public static boolean exits(Runnable action) {
        SecurityManager previous = System.getSecurityManager();
        // checkPermission is left empty so that only exit attempts are stopped. The previous
        // manager is restored in finally, even when the action throws something else.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int status) {
                throw new ExitCalled();
            }

            @Override
            public void checkPermission(Permission perm) {
            }
        });
        try {
            action.run();
            return false;
        } catch (ExitCalled e) {
            return true;
        } finally {
            System.setSecurityManager(previous);
        }
    }

    /**
     * Extends SecurityException so it leaves System.exit the way a refused exit does, and its own
     * type tells it apart from other SecurityExceptions.
     */
    private static class ExitCalled extends SecurityException {
    }
}
