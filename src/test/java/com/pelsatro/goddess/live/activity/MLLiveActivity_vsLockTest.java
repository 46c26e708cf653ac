/*
 * Opens the live menu on MLLiveActivity_vs and picks a locked channel group. Its channel list must
 * stay hidden for a wrong password and appear for the right one.
 */
package com.pelsatro.goddess.live.activity;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import com.pelsatro.goddess.LaunchApp;
import com.pelsatro.ifunstv.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** MLLiveActivity_vs: a locked channel group (a class of its own: one sign-in a test JVM). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-xhdpi")
public class MLLiveActivity_vsLockTest {
    @Test
    public void lockedGroupAsksItsPasswordAndRefusesAWrongOne() throws Exception {
        Activity live = LaunchApp.signInAndOpen("vntv", MLLiveActivity_vs.class.getName());
        // OK opens the menu holding the group column and the channel list.
        LaunchApp.press(live, KeyEvent.KEYCODE_DPAD_CENTER);
        LaunchApp.settle();
        ListView groups = live.findViewById(R.id.lv_column);
        // A null view is passed with position and id 4, the fifth group.
        groups.performItemClick(null, 4, 4); // 成人, locked in the stand-in's data
        EditText password = live.findViewById(R.id.et_password);
        ListView channels = live.findViewById(R.id.lv_program);
        assertEquals(View.VISIBLE, password.getVisibility());
        // No key submits the password: the list reacts to the text alone, so the test only sets
        // text and settles.
        password.setText("1234");
        LaunchApp.settle();
        assertEquals(View.GONE, channels.getVisibility());
        password.setText("8888");
        LaunchApp.settle();
        // 8888 unlocks the group, and its first channel must then be Midnight.
        assertEquals(View.VISIBLE, channels.getVisibility());
        assertEquals("Midnight", ((TextView) channels.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());
    }
}
