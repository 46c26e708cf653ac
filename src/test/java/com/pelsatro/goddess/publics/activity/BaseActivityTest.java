/*
 * Checks that a signed-in screen reacts to the account being signed in elsewhere. The test kicks
 * the user out on the test backend and advances the main looper past one heartbeat interval. It
 * then checks for the error toast and for a restart of sign-in with the logout extra, and checks
 * that the screen is finishing.
 */
package com.pelsatro.goddess.publics.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import com.pelsatro.goddess.LaunchApp;
import com.pelsatro.goddess.TestBackend;
import com.pelsatro.goddess.launcher.HSLoginActivity;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The screens share the account handling: a heartbeat answer other than 2000 signs the shown screen out. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-xhdpi")
public class BaseActivityTest {
    @Test
    public void anAccountSignedInElsewhereIsSignedOutAtTheNextHeartbeat() throws Exception {
        // A null type opens the screen without a launcher type.
        Activity home = LaunchApp.signInAndOpen(null, "com.pelsatro.goddess.vod.activity.MlTVActivity");
        // From here the backend answers this user's heartbeats with an error code instead of 2000.
        TestBackend.server().kickOut("viewer1");
        // Robolectric's paused main looper runs only what is due, so time has to be advanced for a
        // delayed heartbeat to fire.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(2)); // the heartbeat service beats every 2 min
        LaunchApp.settle();

        // The toast shows the server's code together with its message.
        assertEquals("1302 设备令牌错误", ShadowToast.getTextOfLatestToast());
        Intent next = shadowOf(home.getApplication()).getNextStartedActivity();
        assertEquals(HSLoginActivity.class.getName(), next.getComponent().getClassName());
        // The logout extra tells the sign-in screen that it was reached by signing out.
        assertTrue(next.getBooleanExtra("logout", false));
        assertTrue(home.isFinishing());
    }
}
