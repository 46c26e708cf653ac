/*
 * Reaches the replay screen through JoyousActivity, opened with a copy of the intent that a
 * signed-in "magiebacklook" screen received, and picks its fifth tile to open PlaybackActivity.
 * There it expects seven days, picks yesterday, and plays the first programme. The resulting
 * IjkPlaybackActivity intent must carry the combo id, the programme list and the position.
 */
package com.pelsatro.goddess.catchUpTV.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.pelsatro.goddess.LaunchApp;
import com.pelsatro.goddess.catchUpTV.activity.ConchPlayBackMainActivity;
import com.pelsatro.goddess.catchUpTV.activity.IjkPlaybackActivity;
import com.pelsatro.goddess.catchUpTV.activity.PlaybackActivity;
import com.pelsatro.goddess.vod.activity.JoyousActivity;
import com.pelsatro.goddess.vod.model.SingleSet;
import com.pelsatro.ifunstv.R;
import java.time.LocalDate;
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
public class PlaybackFragmentTest {
    @Test
    public void joyousCatchUpShowsTheReplayPackagesDaysAndPlaysAProgramme() throws Exception {
        // The launcher routes the joyous brand's package to JoyousActivity with the extras it hands every main screen.
        Activity home = LaunchApp.signInAndOpen("magiebacklook", ConchPlayBackMainActivity.class.getName());
        // Copying the home intent and changing only its class keeps every extra that the sign-in
        // put there.
        Activity joyous = LaunchApp.open(new Intent(home.getIntent()).setClass(home, JoyousActivity.class), JoyousActivity.class.getName());
        // Child 4 of rv_group is the fifth tile; clickAndOpen returns the PlaybackActivity that
        // the click starts.
        Activity back = LaunchApp.clickAndOpen(((ViewGroup) joyous.findViewById(R.id.rv_group)).getChildAt(4), PlaybackActivity.class);

        RecyclerView days = back.findViewById(R.id.rv_date);
        // Seven day entries are expected, with yesterday at index 1.
        assertEquals(7, days.getAdapter().getItemCount());
        days.getChildAt(1).performClick(); // yesterday: every programme has ended
        // The programme list fills after the click, so settle runs before rv_program is read.
        LaunchApp.settle();
        ViewGroup programmes = back.findViewById(R.id.rv_program);
        assertEquals("午夜剧场", ((TextView) programmes.getChildAt(0).findViewById(R.id.tv_channel_name)).getText().toString());
        programmes.getChildAt(0).performClick();

        Intent play = shadowOf(back.getApplication()).getNextStartedActivity();
        assertEquals(IjkPlaybackActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(103, play.getIntExtra("comboId", -1));
        SingleSet programme = ((List<SingleSet>) play.getSerializableExtra("BackChannel")).get(play.getIntExtra("position", -1));
        // Same id pattern as the other catch-up tests: 1_ plus yesterday as YYYYMMDD plus 0000.
        assertEquals("1_" + LocalDate.now().minusDays(1).toString().replace("-", "") + "0000", programme.getFilmId());
    }
}
