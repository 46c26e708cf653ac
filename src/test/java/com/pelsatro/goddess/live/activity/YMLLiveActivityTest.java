package com.pelsatro.goddess.live.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.TextView;
import com.pelsatro.goddess.LaunchApp;
import com.pelsatro.goddess.TestBackend;
import com.pelsatro.ifunstv.R;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-xhdpi")
public class YMLLiveActivityTest {
    @Test
    public void numberKeyPlaysThatChannel() throws Exception {
        Activity live = LaunchApp.signInAndOpen("ymlive", YMLLiveActivity.class.getName());
        MLLiveActivity_vsTest.press(live, KeyEvent.KEYCODE_3);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3)); // the screen waits for more digits
        LaunchApp.settle();
        assertEquals("Sports One", ((TextView) live.findViewById(R.id.tv_channel_name)).getText().toString());
        assertTrue(TestBackend.server().asked().toString(), TestBackend.server().asked().contains("/live/3.m3u8"));
    }
}
