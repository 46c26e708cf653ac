/*
 * Signs a "vntv" account in to MLLiveActivity_vs and checks that the screen starts on the first
 * channel and requests its m3u8. Its now/next pair must agree with the order of the server's
 * schedule.
 */
package com.pelsatro.goddess.live.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;
import com.pelsatro.goddess.LaunchApp;
import com.pelsatro.goddess.TestBackend;
import com.pelsatro.ifunstv.R;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Landscape 960x540 dp at xhdpi, 1920x1080 pixels.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-xhdpi")
public class MLLiveActivity_vsTest {
    /** The shared schedule of stubs/server/data/live.json, in order. */
    private static final List<String> SCHEDULE = Arrays.asList("午夜剧场", "早间新闻", "生活百科", "午间新闻", "电视剧场",
            "少儿动画", "晚间新闻", "黄金剧场", "体育集锦");

    @Test
    public void launcherTypeOpensLiveTvOnTheServersFirstChannel() throws Exception {
        Activity live = LaunchApp.signInAndOpen("vntv", MLLiveActivity_vs.class.getName());
        assertEquals("News One", ((TextView) live.findViewById(R.id.tv_channel_name)).getText().toString());
        assertTrue(TestBackend.server().requests().toString(), TestBackend.server().requests().contains("GET /live/1.m3u8"));
        String now = ((TextView) live.findViewById(R.id.tv_channel_now)).getText().toString();
        String next = ((TextView) live.findViewById(R.id.tv_channel_parade)).getText().toString();
        // The programme on air depends on the clock at run time, so the test strips the now
        // label's prefix and looks the rest up in SCHEDULE instead of expecting a fixed name.
        int on = SCHEDULE.indexOf(now.replace(live.getString(R.string.now_player_show), ""));
        assertTrue(now, on >= 0); // now/next: the stand-in's programme on air and the one after it
        // Next must name the following entry: with now 午间新闻 at index 3 it expects the prefix plus
        // 电视剧场; when now is the last entry, 体育集锦, next must be empty.
        assertEquals(on + 1 < SCHEDULE.size() ? live.getString(R.string.next_player_show) + SCHEDULE.get(on + 1) : "", next);
    }
}
