package com.pelsatro.goddess.vod.activity;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import com.pelsatro.goddess.LaunchApp;
import com.pelsatro.ifunstv.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The legacy Love home reads its "$$" index from the https VOD host the code names and opens a card's list. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-xhdpi")
public class LoveMainActivityTest {
    @Test
    public void aCardOpensItsListFromTheHttpsIndex() throws Exception {
        Activity signedIn = VodWalk.home();
        Activity home = LaunchApp.open(signedIn.getIntent().setClass(signedIn, LoveMainActivity.class), LoveMainActivity.class.getName());
        Activity list = VodWalk.open(home.findViewById(R.id.documentary));
        assertEquals("小熊历险记", VodWalk.titles(list.findViewById(R.id.grid_image)));
    }
}
