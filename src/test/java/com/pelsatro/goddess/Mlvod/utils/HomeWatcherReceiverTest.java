/*
 * Checks that a home-key broadcast stops the P2P service and the heartbeat service, finishes the
 * home screen and exits the app. After signing in, the service queues are drained so only the
 * broadcast's effects remain. A SecurityManager is installed to record the System.exit status and
 * abort the exit by throwing. The test then delivers the broadcast, removes the manager, and
 * asserts the exit code, the stop request, the stopped service and the finishing screen.
 */
package com.pelsatro.goddess.Mlvod.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import com.pelsatro.goddess.LaunchApp;
import com.pelsatro.goddess.live.servers.IntentService.ForcetvIntentService;
import com.pelsatro.goddess.publics.servers.BackgroundKeepServer;
import java.security.Permission;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowApplication;

/** The home key stops the P2P engine and the heartbeat, finishes the screens and ends the app. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-xhdpi")
public class HomeWatcherReceiverTest {
    /**
     * Set only by checkExit; it stays null if the app never calls System.exit.
     */
    private Integer exitStatus;

    @Test
    @SuppressWarnings("removal") // the SecurityManager, which Java 17 still allows
    public void theHomeKeyStopsTheServicesAndFinishesTheScreens() throws Exception {
        Activity home = LaunchApp.signInAndOpen(null, "com.pelsatro.goddess.vod.activity.MlTVActivity");
        Application app = home.getApplication();
        ShadowApplication shadowApp = shadowOf(app);
        // The empty loop body is intended; each call consumes one queued record, so later getNext
        // calls return only what the broadcast causes.
        while (shadowApp.getNextStartedService() != null || shadowApp.getNextStoppedService() != null) {
            // those the sign-in asked for
        }
        // Proves the screen was still open before the broadcast, so the last assert shows the
        // broadcast's effect.
        assertFalse(home.isFinishing());

        System.setSecurityManager(new SecurityManager() { // the app's System.exit ends here instead of the JVM
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                exitStatus = status;
                // Throwing stops the exit; the exception travels back out through the looper's
                // idle call into the catch below.
                throw new SecurityException("System.exit(" + status + ")");
            }
        });
        try {
            app.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
            // Runs the queued delivery, which is where the receiver acts and exits.
            shadowOf(Looper.getMainLooper()).idle();
        } catch (SecurityException e) {
            // the receiver's System.exit(0)
        } finally {
            // The manager is removed even if something else fails, so the JVM can exit normally
            // afterwards.
            System.setSecurityManager(null);
        }

        assertEquals(Integer.valueOf(0), exitStatus);
        // The first start queued after the drain is the stop request sent to the P2P service.
        Intent stop = shadowApp.getNextStartedService();
        assertEquals(ForcetvIntentService.class.getName(), stop.getComponent().getClassName());
        assertEquals("stop", stop.getStringExtra("status"));
        assertEquals(BackgroundKeepServer.class.getName(), shadowApp.getNextStoppedService().getComponent().getClassName());
        assertTrue(home.isFinishing());
    }
}
