package com.pelsatro.goddess.catchUpTV.activity;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.TextView;
import com.pelsatro.goddess.LaunchApp;
import com.pelsatro.ifunstv.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-xhdpi")
public class ConchPlayBackMainActivityTest {
    @Test
    public void launcherTypeOpensCatchUpWithTheServersChannels() throws Exception {
        Activity back = LaunchApp.signInAndOpen("magiebacklook", ConchPlayBackMainActivity.class.getName());
        ViewGroup channels = back.findViewById(R.id.grid_view);
        assertEquals("News One", ((TextView) channels.getChildAt(0).findViewById(R.id.tv_back_name)).getText().toString());
    }
}
