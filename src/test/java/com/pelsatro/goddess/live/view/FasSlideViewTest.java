/*
 * Checks how the third style of the universal player's channel menu handles a locked group. The
 * test signs in as the canada type, cycles the menu to that style, and steps onto the locked group
 * until its password field shows. It then backs out of the field and pages up, and checks that the
 * rows still list the group it came from. Two recursive view walks back the checks: one finds the
 * menu in the window, and one gathers the texts of the channel rows.
 */
package com.pelsatro.goddess.live.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.pelsatro.goddess.LaunchApp;
import com.pelsatro.goddess.vod.activity.IjkVideoPlayerActivity;
import com.pelsatro.ifunstv.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The universal player's channel menu in its third style: a locked group backed out of keeps its channels unlisted. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-xhdpi")
public class FasSlideViewTest {
    @Test
    public void aLockedGroupLeftWithoutItsPasswordListsNoneOfItsChannels() throws Exception {
        Activity live = LaunchApp.signInAndOpen("canada", IjkVideoPlayerActivity.class.getName());
        // Each click on this view moves the menu one style on, so three clicks from the starting
        // style reach the style under test.
        for (int i = 0; i < 3; i++) live.findViewById(R.id.ll_slidermenu).performClick(); // the menu styles, to this one
        LaunchApp.pressAll(live, KeyEvent.KEYCODE_DPAD_CENTER, KeyEvent.KEYCODE_DPAD_LEFT); // All, then left to Adult
        FasSlideView menu = find(live.getWindow().getDecorView());
        // A visible password field shows that the focused group is locked and that the menu is
        // waiting for its password instead of listing the group's channels.
        assertEquals(View.VISIBLE, menu.findViewById(R.id.et_password).getVisibility());

        LaunchApp.pressAll(live, KeyEvent.KEYCODE_DPAD_LEFT, KeyEvent.KEYCODE_DPAD_UP); // out of the password, a page up
        String rows = texts(menu.findViewById(R.id.rv_channel));
        // The joined row texts are passed as the failure message, so a failing run shows what the
        // list held.
        assertTrue(rows, rows.contains("Racing") && !rows.contains("Midnight")); // All's last page, not Adult's channel
    }

    /**
     * Searches the view tree depth first and returns the first FasSlideView it meets, or null if
     * there is none; a view that is not a ViewGroup ends its branch.
     */
    private static FasSlideView find(View view) {
        if (view instanceof FasSlideView) return (FasSlideView) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            FasSlideView found = find(((ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    /**
     * Joins the texts of every TextView under the view in tree order, each followed by a comma;
     * rows showing "News" and "Racing" give "News,Racing,".
     */
    private static String texts(View view) {
        if (view instanceof TextView) return ((TextView) view).getText() + ",";
        StringBuilder text = new StringBuilder();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) text.append(texts(((ViewGroup) view).getChildAt(i)));
        return text.toString();
    }
}
