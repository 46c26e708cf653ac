package com.pelsatro.goddess.vod.activity;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.KeyEvent;
import com.pelsatro.goddess.LaunchApp;
import com.pelsatro.goddess.TestBackend;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The universal player as the live home (type canada): a number key plays that channel, from any group. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-xhdpi")
public class IjkVideoPlayerActivityNumberTest {
    @Test
    public void numberKeyPlaysThatChannel() throws Exception {
        Activity live = LaunchApp.signInAndOpen("canada", IjkVideoPlayerActivity.class.getName());
        LaunchApp.press(live, KeyEvent.KEYCODE_5); // Cartoon, in the stand-in's Kids group
        LaunchApp.settle();
        assertTrue(TestBackend.server().requests().toString(), TestBackend.server().requests().contains("GET /live/5.m3u8"));
    }
}
