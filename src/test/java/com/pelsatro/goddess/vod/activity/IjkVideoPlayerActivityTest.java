package com.pelsatro.goddess.vod.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import com.pelsatro.goddess.LaunchApp;
import com.pelsatro.goddess.TestBackend;
import com.pelsatro.goddess.publics.exo.video.HsPlayerControlView;
import com.pelsatro.ifunstv.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** A movie picked on the home plays the stream the server hands out, and the player keeps playing it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-xhdpi")
public class IjkVideoPlayerActivityTest {
    @Test
    public void theFirstMoviePlaysTheServersStream() throws Exception {
        Activity home = LaunchApp.signInAndOpen(null, MlTVActivity.class.getName());
        LaunchApp.press(home, KeyEvent.KEYCODE_DPAD_DOWN); // from the search field to the first movie
        LaunchApp.press(home, KeyEvent.KEYCODE_DPAD_CENTER);
        Activity detail = open(MovieContentActivityHs.class);
        detail.findViewById(R.id.btn_player).performClick();
        Activity player = open(IjkVideoPlayerActivity.class);
        LaunchApp.settle();

        assertTrue(TestBackend.server().requests().contains("GET /vod/m1/1.m3u8"));
        assertTrue(TestBackend.server().requests().contains("GET /vod/m1/1/0.ts"));
        assertFalse(player.isFinishing());
        assertTrue(((HsPlayerControlView) player.findViewById(R.id.player_control)).getCurrentPosition() > 0);
    }

    private static Activity open(Class<? extends Activity> screen) throws Exception {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(screen, next).setup().get();
        LaunchApp.settle();
        return activity;
    }
}
