/*
 * Plays a movie from its detail screen and then finds it in the watch history. The test opens the
 * detail from the home row and checks the grade. It starts the player, checks that the stream was
 * requested, and backs out. It then opens the History screen's first tab and expects the movie
 * there.
 */
package com.pelsatro.goddess.vod.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.TextView;
import com.pelsatro.goddess.LaunchApp;
import com.pelsatro.goddess.TestBackend;
import com.pelsatro.ifunstv.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A movie's detail shows the server's grade; played from there, it shows in the History screen's watch history. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-xhdpi")
public class MovieContentActivityHsTest {
    @Test
    public void aMoviePlayedFromItsDetailShowsInTheWatchHistory() throws Exception {
        Activity home = VodWalk.home();
        Activity detail = VodWalk.open(VodWalk.item(home.findViewById(R.id.rv_recycler_view), "月光餐厅"));
        // The grade text is taken as the backend sent it.
        assertEquals("7.4", ((TextView) detail.findViewById(R.id.tv_grade)).getText().toString());
        Activity player = VodWalk.open(detail.findViewById(R.id.btn_player));
        // The stream is requested as soon as the player opens.
        assertTrue(TestBackend.server().requests().contains("GET /vod/m2/1.m3u8"));
        LaunchApp.press(player, KeyEvent.KEYCODE_BACK); // the first hides the controls, the second leaves
        LaunchApp.press(player, KeyEvent.KEYCODE_BACK);
        LaunchApp.settle();
        // isFinishing after the second BACK shows that the player closed; the history entry is
        // read only after this.
        assertTrue(player.isFinishing());

        Activity history = VodWalk.open(VodWalk.item(home.findViewById(R.id.rv_recycler_bottom), "History"));
        // Tab 0 is the watch history.
        VodWalk.click(((ViewGroup) history.findViewById(R.id.rv_history_title)).getChildAt(0));
        assertEquals("月光餐厅", VodWalk.titles(history.findViewById(R.id.gv_history_image)));
    }
}
