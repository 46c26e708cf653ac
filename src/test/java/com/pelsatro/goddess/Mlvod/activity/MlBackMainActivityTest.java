/*
 * Drives the replay screen as a viewer would, after signing in under the globalhk brand. It clicks
 * the first channel, the sixth day cell and the first programme, settling in between so delayed
 * repaints run. It then checks three things. The playback Intent must carry the programme list
 * plus a position into it. The picked programme's film id must be built from yesterday's date.
 * Opening the playback screen must make the server see a request for that film's segment.
 */
package com.pelsatro.goddess.Mlvod.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.widget.AdapterView;
import com.pelsatro.goddess.LaunchApp;
import com.pelsatro.goddess.TestBackend;
import com.pelsatro.goddess.catchUpTV.activity.IjkPlaybackActivity;
import com.pelsatro.goddess.vod.model.SingleSet;
import com.pelsatro.ifunstv.R;
import java.time.LocalDate;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-xhdpi")
public class MlBackMainActivityTest {
    @Test
    public void aDayAndAProgrammePickedPlayInThePlaybackScreen() throws Exception {
        Activity back = LaunchApp.signInAndOpen("globalhk", MlBackMainActivity.class.getName());
        AdapterView<?> channels = back.findViewById(R.id.lv_NewList);
        // The real row view is passed, so the listener has a row to mark, and the assert below
        // reads that row's background.
        channels.performItemClick(channels.getChildAt(0), 0, 0);
        LaunchApp.settle();
        // the clicked row keeps its mark after the repaint 500 ms later
        assertEquals(back.getColor(R.color.time_focused), ((ColorDrawable) channels.getChildAt(0).getBackground()).getColor());
        AdapterView<?> days = back.findViewById(R.id.gv_programtime);
        // Seven day cells, of which index 5 is taken to be yesterday.
        assertEquals(7, days.getCount());
        days.performItemClick(days.getChildAt(5), 5, 5); // yesterday: every programme has ended
        LaunchApp.settle(); // the day cell's repaint 100 ms later
        AdapterView<?> programmes = back.findViewById(R.id.grid_view);
        programmes.performItemClick(null, 0, 0);

        Intent play = shadowOf(back.getApplication()).getNextStartedActivity();
        assertEquals(IjkPlaybackActivity.class.getName(), play.getComponent().getClassName());
        // Position indexes the serialized list; a missing extra gives -1, and get(-1) throws.
        SingleSet programme = ((List<SingleSet>) play.getSerializableExtra("BackChannel")).get(play.getIntExtra("position", -1));
        // Yesterday's ISO date with the hyphens removed (yyyyMMdd), with "1_" in front and "0000"
        // after, as the film id of the first programme that day.
        String film = "1_" + LocalDate.now().minusDays(1).toString().replace("-", "") + "0000";
        assertEquals(film, programme.getFilmId());
        LaunchApp.open(play, IjkPlaybackActivity.class.getName());
        // Checked after open has settled, so the segment request has had time to reach the server.
        assertTrue(TestBackend.server().requests().contains("GET /" + film + ".ts")); // relayed by the P2P engine
    }
}
