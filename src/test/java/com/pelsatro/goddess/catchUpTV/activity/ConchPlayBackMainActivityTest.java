/*
 * Drives catch-up for an account signed in with type "magiebacklook": the channel grid, then a
 * channel's date screen, then a programme, then the player intent that results. The film id
 * expected for yesterday's first programme is built from LocalDate at run time rather than fixed,
 * and opening the player makes the server record that film's .ts request.
 */
package com.pelsatro.goddess.catchUpTV.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;
import com.pelsatro.goddess.LaunchApp;
import com.pelsatro.goddess.TestBackend;
import com.pelsatro.goddess.vod.activity.IjkVideoPlayerActivity;
import com.pelsatro.goddess.vod.model.SingleSet;
import com.pelsatro.ifunstv.R;
import java.time.LocalDate;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Runs on Robolectric with a landscape 960x540 dp screen at xhdpi, whose 2x density makes it
 * 1920x1080 pixels.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-xhdpi")
public class ConchPlayBackMainActivityTest {
    @Test
    public void launcherTypeOpensCatchUpAndPlaysAProgrammeOfTheServersChannel() throws Exception {
        Activity back = LaunchApp.signInAndOpen("magiebacklook", ConchPlayBackMainActivity.class.getName());
        ViewGroup channels = back.findViewById(R.id.grid_view);
        assertEquals("News One", ((TextView) channels.getChildAt(0).findViewById(R.id.tv_back_name)).getText().toString());

        Activity dates = LaunchApp.clickAndOpen(channels.getChildAt(0), ConchPlayBackDateActivity.class);
        AdapterView<?> days = dates.findViewById(R.id.lv_date);
        // Both clicks use position and id 1, so whichever one is handled picks the same day.
        days.performItemClick(null, 1, 1); // the list's first event is swallowed
        days.performItemClick(null, 1, 1); // yesterday: every programme has ended
        AdapterView<?> programmes = dates.findViewById(R.id.grid_view);
        programmes.performItemClick(null, 0, 0);

        Intent play = shadowOf(back.getApplication()).getNextStartedActivity();
        assertEquals(IjkVideoPlayerActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(2, play.getIntExtra("video_type", -1));
        // The intent carries the whole programme list and the picked index; indexing one with the
        // other gives the programme the click chose.
        SingleSet programme = ((List<SingleSet>) play.getSerializableExtra("BackChannel")).get(play.getIntExtra("position", -1));
        // LocalDate.toString gives YYYY-MM-DD, and dropping the dashes gives YYYYMMDD, so the id
        // reads 1_YYYYMMDD0000.
        String film = "1_" + LocalDate.now().minusDays(1).toString().replace("-", "") + "0000";
        assertEquals(film, programme.getFilmId());
        LaunchApp.open(play, IjkVideoPlayerActivity.class.getName());
        assertTrue(TestBackend.server().requests().contains("GET /" + film + ".ts")); // relayed by the P2P engine
    }
}
