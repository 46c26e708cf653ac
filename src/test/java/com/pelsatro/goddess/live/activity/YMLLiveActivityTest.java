/*
 * Signs a "ymlive" account in to YMLLiveActivity and presses the number key 3. Sports One must
 * become the shown channel, and /live/3.m3u8 must be requested.
 */
package com.pelsatro.goddess.live.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.KeyEvent;
import android.widget.TextView;
import com.pelsatro.goddess.LaunchApp;
import com.pelsatro.goddess.TestBackend;
import com.pelsatro.ifunstv.R;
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
        // A digit key picks a channel by number, and 3 leads to the request for /live/3.m3u8.
        LaunchApp.press(live, KeyEvent.KEYCODE_3);
        LaunchApp.settle();
        assertEquals("Sports One", ((TextView) live.findViewById(R.id.tv_channel_name)).getText().toString());
        assertTrue(TestBackend.server().requests().toString(), TestBackend.server().requests().contains("GET /live/3.m3u8"));
    }
}
