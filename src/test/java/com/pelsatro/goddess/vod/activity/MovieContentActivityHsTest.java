package com.pelsatro.goddess.vod.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;
import com.pelsatro.goddess.TestBackend;
import com.pelsatro.goddess.vod.model.History;
import com.pelsatro.ifunstv.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** A movie's detail shows the server's data and Play hands the player the movie's stream. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-xhdpi")
public class MovieContentActivityHsTest {
    @Test
    public void playHandsThePlayerTheMoviesStream() throws Exception {
        Activity home = VodWalk.home();
        Activity detail = VodWalk.open(VodWalk.item(home.findViewById(R.id.rv_recycler_view), "月光餐厅"));
        assertEquals("7.4", ((TextView) detail.findViewById(R.id.tv_grade)).getText().toString());

        VodWalk.click(detail.findViewById(R.id.btn_player));
        Intent play = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(IjkVideoPlayerActivity.class.getName(), play.getComponent().getClassName());
        History history = (History) play.getSerializableExtra("history");
        assertEquals(TestBackend.server().baseUrl() + "/vod/m2/1.m3u8", history.getSingleSets().get(0).getAddress());
    }
}
