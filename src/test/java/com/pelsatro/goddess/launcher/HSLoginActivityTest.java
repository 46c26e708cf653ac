/*
 * Signs in through the launcher with a null type, opens MlTVActivity by class name, and checks the
 * account name and the first movie title the server lists.
 */
package com.pelsatro.goddess.launcher;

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

/** The launcher signs an account in through its form and opens the main screen its type picks. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-xhdpi")
public class HSLoginActivityTest {
    /**
     * Landscape 960x540 dp at xhdpi, 1920x1080 pixels.
     */
    @Test
    public void opensThePackagesVodHomeWithTheServersMovies() throws Exception {
        Activity home = LaunchApp.signInAndOpen(null, "com.pelsatro.goddess.vod.activity.MlTVActivity");
        assertEquals("viewer1", ((TextView) home.findViewById(R.id.tv_userid)).getText().toString());
        ViewGroup movies = home.findViewById(R.id.rv_recycler_view);
        // Child 0 of the recycler is the first movie laid out, which must be the server's first
        // entry.
        assertEquals("逆风追击", ((TextView) movies.getChildAt(0).findViewById(R.id.tv_title)).getText().toString());
    }
}
