/*
 * Signs an account in on trial, passing 600 to signInAndOpen, and checks the trial mark and that
 * no dialog is up at first. After 600 seconds of main-looper time the recharge prompt must appear,
 * and its positive button must start RechargeActivity.
 */
package com.pelsatro.goddess.live.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import com.pelsatro.goddess.LaunchApp;
import com.pelsatro.ifunstv.R;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** MLLiveActivity_vs: an account on trial (a class of its own: one sign-in a test JVM). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-xhdpi")
public class MLLiveActivity_vsTrialTest {
    @Test
    public void trialEndsInTheRechargePrompt() throws Exception {
        Activity live = LaunchApp.signInAndOpen("vntv", MLLiveActivity_vs.class.getName(), 600);
        assertEquals(View.VISIBLE, live.findViewById(R.id.iv_new).getVisibility()); // the trial mark
        assertNull(ShadowDialog.getLatestDialog());
        // idleFor moves Robolectric's clock forward 600 seconds and runs the tasks that fall due,
        // so the trial runs out without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(600));
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("试用时间已到，请充值后继续观看",
                ((TextView) prompt.findViewById(R.id.tv_name)).getText().toString());
        // The loop drains every queued start, so the read after the click returns only what the
        // button starts.
        while (shadowOf(live).getNextStartedActivity() != null) {
            // screens started before the prompt
        }
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // idle runs what the click posted before the started activity is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(RechargeActivity.class.getName(),
                shadowOf(live).getNextStartedActivity().getComponent().getClassName());
    }
}
