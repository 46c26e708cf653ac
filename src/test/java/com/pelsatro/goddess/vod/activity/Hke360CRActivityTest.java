package com.pelsatro.goddess.vod.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;
import com.pelsatro.goddess.LaunchApp;
import com.pelsatro.goddess.TestBackend;
import com.pelsatro.ifunstv.R;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The legacy home, started behind the sign-in with the launcher's extras, opens a card's list from the "$$" index; a film
 * of it plays its episodes one after the other through the P2P engine, and then shows in the watch history and opens
 * from it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-xhdpi")
public class Hke360CRActivityTest {
    @Test
    public void aCardOpensItsListOfTheServersMovies() throws Exception {
        Activity signedIn = VodWalk.home();
        Activity home = LaunchApp.open(signedIn.getIntent().setClass(signedIn, Hke360CRActivity.class), Hke360CRActivity.class.getName());
        Activity list = VodWalk.open(home.findViewById(R.id.arts));
        assertEquals("月光餐厅,星河守望,夏日来信,北方的港口", VodWalk.titles(list.findViewById(R.id.grid_image)));
        Activity player = VodWalk.open(VodWalk.item(list.findViewById(R.id.grid_image), "北方的港口"));
        List<String> asked = TestBackend.server().requests();
        assertTrue(asked.toString(), asked.contains("GET /m5_1.ts")); // episode 1, relayed by the P2P engine
        for (int i = 0; i < 50 && !asked.contains("GET /m5_2.ts"); i++) LaunchApp.settle(); // the stand-in's episode is 12 s
        assertTrue(asked.toString(), asked.contains("GET /m5_2.ts")); // then episode 2, by its own id
        assertEquals("北方的港口  第2集", ((TextView) player.findViewById(R.id.title)).getText().toString());

        LaunchApp.press(player, KeyEvent.KEYCODE_BACK); // the first hides the controls, the second leaves
        LaunchApp.press(player, KeyEvent.KEYCODE_BACK);
        LaunchApp.settle();
        GridView grid = null;
        for (int visit = 0; visit < 2; visit++) { // the legacy film's entry has no movie: showing it keeps it stored
            Activity history = VodWalk.open(VodWalk.item(signedIn.findViewById(R.id.rv_recycler_bottom), "History"));
            VodWalk.click(((ViewGroup) history.findViewById(R.id.rv_history_title)).getChildAt(0));
            grid = history.findViewById(R.id.gv_history_image);
            assertEquals("北方的港口", VodWalk.titles(grid));
            history.finish();
        }
        grid.performItemClick(grid.getChildAt(0), 0, 0); // and it opens the film's detail
        Intent detail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MovieContentActivityHs.class.getName(), detail.getComponent().getClassName());
    }
}
