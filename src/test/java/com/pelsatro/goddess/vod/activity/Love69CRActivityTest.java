/*
 * Checks that the Love home, opened for launcher type "love", leads from its documentary card to
 * the player. The list must show the backend's single title for that card. Clicking the first cell
 * must start IjkVideoPlayerActivity with a History extra whose first set points at the test
 * server's stream.
 */
package com.pelsatro.goddess.vod.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import com.pelsatro.goddess.LaunchApp;
import com.pelsatro.goddess.TestBackend;
import com.pelsatro.goddess.vod.model.History;
import com.pelsatro.ifunstv.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The Love home (launcher type "love") opens a category card's list of its own package and plays a movie of it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-xhdpi")
public class Love69CRActivityTest {
    @Test
    public void aCategoryCardReachesThePlayer() throws Exception {
        // Sign-in with the "love" type routes to Love69CRActivity.
        Activity home = LaunchApp.signInAndOpen("love", Love69CRActivity.class.getName());
        Activity list = VodWalk.open(home.findViewById(R.id.documentary));
        ViewGroup grid = list.findViewById(R.id.grid_image);
        assertEquals("夏日来信", VodWalk.titles(grid));

        // Clicking only records the started activity under Robolectric, so the intent is read back
        // next instead of a player being opened.
        VodWalk.click(grid.getChildAt(0));
        Intent play = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(IjkVideoPlayerActivity.class.getName(), play.getComponent().getClassName());
        // The player gets the movie through a serialized History under the "history" key.
        History history = (History) play.getSerializableExtra("history");
        // The first set's address is the test server's base URL followed by the movie's path, so
        // the stream address comes from the backend.
        assertEquals(TestBackend.server().baseUrl() + "/vod/m4/1.m3u8", history.getSingleSets().get(0).getAddress());
    }
}
