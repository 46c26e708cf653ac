/*
 * Zaps one channel up on MLLiveActivity_vs and checks the new channel and its stream request. OK
 * then opens the channel menu, which must be positioned on that channel with its playing mark
 * shown.
 */
package com.pelsatro.goddess.live.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import com.pelsatro.goddess.LaunchApp;
import com.pelsatro.goddess.TestBackend;
import com.pelsatro.ifunstv.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** MLLiveActivity_vs: a zap, then OK opens the channel menu (a class of its own: one sign-in a test JVM). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-xhdpi")
public class MLLiveActivity_vsZapTest {
    @Test
    public void zapThenOkOpensTheMenuOnTheNewChannel() throws Exception {
        Activity live = LaunchApp.signInAndOpen("vntv", MLLiveActivity_vs.class.getName());
        // From the first channel, UP moves to the second, Finance.
        LaunchApp.press(live, KeyEvent.KEYCODE_DPAD_UP); // channel up
        LaunchApp.settle();
        assertEquals("Finance", ((TextView) live.findViewById(R.id.tv_channel_name)).getText().toString());
        assertTrue(TestBackend.server().requests().contains("GET /live_2.ts")); // through the P2P engine
        LaunchApp.press(live, KeyEvent.KEYCODE_DPAD_CENTER);
        LaunchApp.settle();
        ListView channels = live.findViewById(R.id.lv_program);
        // ListView children exist only for visible rows, so the child index is the selected
        // position minus the first visible one: with selection 1 and row 0 on top, that is child
        // 1.
        View row = channels.getChildAt(channels.getSelectedItemPosition() - channels.getFirstVisiblePosition());
        assertEquals("Finance", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
        // The play icon marks the row of the channel now playing.
        assertEquals(View.VISIBLE, row.findViewById(R.id.iv_item_player).getVisibility());
    }
}
