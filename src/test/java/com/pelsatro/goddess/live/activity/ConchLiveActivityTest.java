/*
 * Opens ConchLiveActivity with the sign-in intent for type "vntv" plus a "voice" extra of "2", and
 * checks that the server saw the request for live_2.ts.
 */
package com.pelsatro.goddess.live.activity;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import com.pelsatro.goddess.LaunchApp;
import com.pelsatro.goddess.TestBackend;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-xhdpi")
public class ConchLiveActivityTest {
    @Test
    public void channelSaidPlaysThroughTheEngine() throws Exception {
        // signIn gives the intent a signed-in screen would receive; only its target class is
        // swapped, so its extras stay.
        Intent live = LaunchApp.signIn("vntv").setClass(RuntimeEnvironment.getApplication(), ConchLiveActivity.class);
        Robolectric.buildActivity(ConchLiveActivity.class, live.putExtra("voice", "2")).setup();
        // Playback starts after setup, so settle runs before the server's requests are read.
        LaunchApp.settle();
        // channel 2 of the stand-in is a P2P film: the engine relays it from the server
        assertTrue(TestBackend.server().requests().toString(), TestBackend.server().requests().contains("GET /live_2.ts"));
    }
}
