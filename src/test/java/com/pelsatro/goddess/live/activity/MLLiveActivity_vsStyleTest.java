package com.pelsatro.goddess.live.activity;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import com.pelsatro.goddess.LaunchApp;
import com.pelsatro.ifunstv.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** MLLiveActivity_vs: the menu style button, on a screen opened again with the style it stored (a class of its own: one sign-in a test JVM). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-xhdpi")
public class MLLiveActivity_vsStyleTest {
    @Test
    public void theStyleButtonMovesTheStoredStyleToTheNextOne() throws Exception {
        Activity first = LaunchApp.signInAndOpen("vntv", MLLiveActivity_vs.class.getName());
        Activity live = LaunchApp.open(first.getIntent(), MLLiveActivity_vs.class.getName()); // opened again: the stored style
        TextView style = live.findViewById(R.id.tv_slidermenu1);
        assertEquals("Horizontal 2", style.getText().toString());
        LaunchApp.press(live, KeyEvent.KEYCODE_DPAD_CENTER);
        LaunchApp.settle();
        assertEquals(View.GONE, live.findViewById(R.id.lv_column).getVisibility()); // this style has no group column
        LaunchApp.press(live, KeyEvent.KEYCODE_BACK);
        LaunchApp.settle();

        live.findViewById(R.id.ll_slidermenu1).performClick();
        assertEquals("Horizontal 1", style.getText().toString());
        LaunchApp.press(live, KeyEvent.KEYCODE_DPAD_CENTER);
        LaunchApp.settle();
        assertEquals(View.VISIBLE, live.findViewById(R.id.lv_column).getVisibility());
    }
}
