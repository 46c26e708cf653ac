package com.pelsatro.goddess.vod.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;
import androidx.appcompat.app.AlertDialog;
import com.pelsatro.goddess.LaunchApp;
import com.pelsatro.goddess.TestBackend;
import com.pelsatro.ifunstv.R;
import java.util.Collections;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The universal player as the live home (type canada): a channel plays on after the decoder menu, and the remote's down key then plays the next channel. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-xhdpi")
public class IjkVideoPlayerActivityLiveTest {
    @Test
    public void downPlaysTheNextChannelThroughTheEngine() throws Exception {
        Activity live = LaunchApp.signInAndOpen("canada", IjkVideoPlayerActivity.class.getName());
        assertEquals(1, Collections.frequency(TestBackend.server().requests(), "GET /live/1.m3u8"));
        assertFalse(TestBackend.server().requests().contains("GET /live_2.ts"));

        live.findViewById(R.id.ll_decode).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0); // the hardware decoder, picked again
        LaunchApp.settle();
        assertEquals(View.VISIBLE, live.findViewById(R.id.player_view).getVisibility());
        assertEquals(2, Collections.frequency(TestBackend.server().requests(), "GET /live/1.m3u8")); // the channel plays on

        LaunchApp.press(live, KeyEvent.KEYCODE_DPAD_DOWN);
        LaunchApp.settle();
        assertTrue(TestBackend.server().requests().contains("GET /live_2.ts")); // channel 2, a P2P film
    }
}
