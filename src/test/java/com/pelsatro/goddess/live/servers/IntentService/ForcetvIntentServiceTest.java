package com.pelsatro.goddess.live.servers.IntentService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.tv.net.ConnectionChecker;
import com.pelsatro.goddess.LaunchApp;
import com.pelsatro.goddess.TestBackend;
import java.io.InputStream;
import java.net.URL;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import stubs.server.MockServer;

/** The P2P engine starts with the app: a player's switch_chan command reaches it and it relays that film from the server. */
@RunWith(RobolectricTestRunner.class)
public class ForcetvIntentServiceTest {
    @Test
    public void theEngineStartedWithTheAppRelaysASwitchedFilm() throws Exception {
        MockServer server = TestBackend.pointApp(RuntimeEnvironment.getApplication());
        String command = "http://127.0.0.1:9906/cmd.xml?cmd=switch_chan&id=m2_1&server=127.0.0.1:" + server.port() + "&link=";
        assertFalse("nothing listens before the app has run", new ConnectionChecker().checkUrl(command));
        LaunchApp.settle(); // the app's start: TVApplication asks ForcetvIntentService to start the engine

        assertTrue(new ConnectionChecker().checkUrl(command));
        try (InputStream in = new URL("http://127.0.0.1:9906/m2_1.ts").openStream()) {
            assertEquals(0x47, in.read()); // an MPEG-TS packet
        }
        assertTrue(server.requests().contains("GET /m2_1.ts"));
    }
}
