package com.pelsatro.goddess.vod.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import com.pelsatro.goddess.LaunchApp;
import com.pelsatro.goddess.TestBackend;
import com.pelsatro.ifunstv.R;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The legacy Love home reads its "$$" index from the https VOD host the code names; a card's list plays a film. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-xhdpi")
public class LoveMainActivityTest {
    @Test
    public void aCardsListFromTheHttpsIndexPlaysAFilm() throws Exception {
        Activity signedIn = VodWalk.home();
        Activity home = LaunchApp.open(signedIn.getIntent().setClass(signedIn, LoveMainActivity.class), LoveMainActivity.class.getName());
        Activity list = VodWalk.open(home.findViewById(R.id.documentary));
        assertEquals("小熊历险记", VodWalk.titles(list.findViewById(R.id.grid_image)));
        Activity player = VodWalk.open(VodWalk.item(list.findViewById(R.id.grid_image), "小熊历险记"));
        assertEquals(IjkVideoPlayerActivity.class, player.getClass());
        List<String> asked = TestBackend.server().requests();
        assertTrue(asked.toString(), asked.contains("GET https://vod.example//?s=/detail/8.html")); // through the https proxy
        assertTrue(asked.toString(), asked.contains("GET /m8_1.ts")); // episode 1, relayed by the P2P engine
    }
}
