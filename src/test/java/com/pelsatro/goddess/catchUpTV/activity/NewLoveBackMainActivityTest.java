/*
 * Drives the NewLoveBackMainActivity catch-up screen for the "favback" type with remote keys only.
 * Focus moves through the channel column, the date column and the programme list. OK plays the
 * selected programme in the screen's own VideoView, and a second OK goes full screen. The test
 * reads from the video path itself and checks that the server saw that film's .ts request. Leaving
 * full screen must bring the info panel back without changing the channel column.
 */
package com.pelsatro.goddess.catchUpTV.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.VideoView;
import com.pelsatro.goddess.LaunchApp;
import com.pelsatro.goddess.TestBackend;
import com.pelsatro.goddess.live.bean.Channel;
import com.pelsatro.goddess.vod.model.SingleSet;
import com.pelsatro.ifunstv.R;
import java.io.InputStream;
import java.net.URL;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Same landscape 960x540 dp xhdpi screen as the other screen tests, 1920x1080 pixels.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-xhdpi")
public class NewLoveBackMainActivityTest {
    @Test
    public void aProgrammePickedWithTheRemotePlaysInTheEmbeddedPlayerThroughTheEngine() throws Exception {
        Activity back = LaunchApp.signInAndOpen("favback", NewLoveBackMainActivity.class.getName());
        // the second channel, over to the dates, the second date, down to its programmes, the second
        LaunchApp.pressAll(back, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT,
                KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_DOWN);
        AdapterView<?> programmes = back.findViewById(R.id.right_chal_list_v);
        // Focus must sit on the programme list after the five keys, or the OK below would act on
        // another view.
        assertEquals(programmes, back.getWindow().getDecorView().findFocus());
        SingleSet second = (SingleSet) programmes.getSelectedItem();
        // Comparing with the adapter's item 1 pins the selection to a position rather than
        // accepting whatever happens to be selected.
        assertEquals(second, programmes.getAdapter().getItem(1));
        LaunchApp.press(back, KeyEvent.KEYCODE_DPAD_CENTER);
        LaunchApp.settle();
        VideoView video = back.findViewById(R.id.video_view);
        // The player is handed a local address on port 9906, not the server's own, so playback
        // goes through the engine named in the test; the path ends in the film id plus .ts.
        assertEquals("http://127.0.0.1:9906/" + second.getFilmId() + ".ts", shadowOf(video).getVideoPath());
        // Film ids here start with the channel's number and an underscore, so "2_" ties the
        // programme to the second channel picked by the first DOWN.
        assertTrue(second.getFilmId(), second.getFilmId().startsWith("2_")); // the second channel's
        // A shadowed VideoView does not fetch its path, so the test opens the URL itself to cause
        // the request that the next assertion looks for.
        try (InputStream stream = new URL(shadowOf(video).getVideoPath()).openStream()) { // as the device's player does
            // 188 bytes is one MPEG transport-stream packet, enough to show that data flows.
            stream.readNBytes(188);
        }
        assertTrue(TestBackend.server().requests().toString(), TestBackend.server().requests().contains("GET /" + second.getFilmId() + ".ts"));
        LaunchApp.press(back, KeyEvent.KEYCODE_DPAD_CENTER); // the playing programme again: full screen
        // Full screen is detected by the info panel becoming exactly INVISIBLE; GONE would fail
        // this check.
        assertEquals(View.INVISIBLE, back.findViewById(R.id.ll_channerl_info).getVisibility());
        // full screen: nothing but the controller drawn over the video; RIGHT seeks, BACK leaves the channel column as it was
        ViewGroup screen = (ViewGroup) back.findViewById(R.id.video_view_group).getParent();
        // Siblings after video_view_group in the same parent are drawn above it; each one must be
        // the big media controller, hidden, or zero in width or height, so nothing else covers the
        // video.
        for (int i = screen.indexOfChild(back.findViewById(R.id.video_view_group)) + 1; i < screen.getChildCount(); i++) {
            View over = screen.getChildAt(i);
            // idName labels a failing view, so the message says which overlay is in the way.
            assertTrue(LaunchApp.idName(over), over.getId() == R.id.media_controller_big_v || !over.isShown()
                    || over.getWidth() == 0 || over.getHeight() == 0);
        }
        AdapterView<?> channels = back.findViewById(R.id.left_chal_list_view);
        // The second channel's name is read before the keys, so the check after BACK shows that
        // the column was left as it was.
        String playing = ((Channel) channels.getAdapter().getItem(1)).getName();
        LaunchApp.pressAll(back, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_BACK);
        assertEquals(View.VISIBLE, back.findViewById(R.id.ll_channerl_info).getVisibility());
        assertEquals(playing, ((Channel) channels.getAdapter().getItem(1)).getName());
    }
}
