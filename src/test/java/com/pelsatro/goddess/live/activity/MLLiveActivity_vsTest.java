package com.pelsatro.goddess.live.activity;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.TextView;
import com.pelsatro.goddess.LaunchApp;
import com.pelsatro.ifunstv.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-xhdpi")
public class MLLiveActivity_vsTest {
    @Test
    public void launcherTypeOpensLiveTvOnTheServersFirstChannel() throws Exception {
        Activity live = LaunchApp.signInAndOpen("vntv", MLLiveActivity_vs.class.getName());
        assertEquals("News One", ((TextView) live.findViewById(R.id.tv_channel_name)).getText().toString());
    }
}
