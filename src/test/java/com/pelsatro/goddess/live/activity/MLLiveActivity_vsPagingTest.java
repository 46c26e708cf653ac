package com.pelsatro.goddess.live.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.KeyEvent;
import android.widget.ListView;
import android.widget.TextView;
import com.pelsatro.goddess.LaunchApp;
import com.pelsatro.goddess.TestBackend;
import com.pelsatro.ifunstv.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** MLLiveActivity_vs: the channel menu pages with LEFT, RIGHT and UP from its top row (a class of its own: one sign-in a test JVM). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-xhdpi")
public class MLLiveActivity_vsPagingTest {
    @Test
    public void leftAndRightPageTheChannelMenuAroundItsEnds() throws Exception {
        Activity live = LaunchApp.signInAndOpen("vntv", MLLiveActivity_vs.class.getName());
        LaunchApp.press(live, KeyEvent.KEYCODE_DPAD_CENTER);
        LaunchApp.settle();
        ListView channels = live.findViewById(R.id.lv_program);
        assertEquals(11, channels.getCount()); // the stand-in's first group, whole
        LaunchApp.press(live, KeyEvent.KEYCODE_DPAD_LEFT); // back from page 1: the last page
        LaunchApp.settle();
        assertEquals(1, channels.getCount());
        assertEquals("Kids Songs", name(channels));
        LaunchApp.press(live, KeyEvent.KEYCODE_DPAD_RIGHT); // on from the last page: page 1
        LaunchApp.settle();
        assertEquals(10, channels.getCount());
        assertEquals("News One", name(channels));
        LaunchApp.press(live, KeyEvent.KEYCODE_DPAD_UP); // up from row 0: the last page, focus kept in the list
        LaunchApp.settle();
        assertEquals("Kids Songs", name(channels));
        assertEquals(channels, live.getWindow().getDecorView().findFocus());
        LaunchApp.press(live, KeyEvent.KEYCODE_DPAD_CENTER);
        LaunchApp.settle();
        assertTrue(TestBackend.server().requests().contains("GET /live/12.m3u8"));
    }

    private static String name(ListView channels) {
        return ((TextView) channels.getChildAt(0).findViewById(R.id.tv_name)).getText().toString();
    }
}
