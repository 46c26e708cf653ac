package com.pelsatro.goddess.catchUpTV.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.VideoView;
import com.pelsatro.goddess.LaunchApp;
import com.pelsatro.goddess.vod.model.SingleSet;
import com.pelsatro.ifunstv.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-xhdpi")
public class NewLoveBackMainActivityTest {
    @Test
    public void aProgrammePickedPlaysInTheEmbeddedPlayerThroughTheEngine() throws Exception {
        Activity back = LaunchApp.signInAndOpen("favback", NewLoveBackMainActivity.class.getName());
        AdapterView<?> programmes = back.findViewById(R.id.right_chal_list_v);
        VideoView video = back.findViewById(R.id.video_view);
        SingleSet second = (SingleSet) programmes.getAdapter().getItem(1);
        programmes.performItemClick(null, 1, 1);
        LaunchApp.settle();
        assertEquals("http://127.0.0.1:9906/" + second.getFilmId() + ".ts", shadowOf(video).getVideoPath());
        programmes.performItemClick(null, 1, 1); // the playing programme again: full screen
        assertEquals(View.INVISIBLE, back.findViewById(R.id.ll_channerl_info).getVisibility());
    }
}
