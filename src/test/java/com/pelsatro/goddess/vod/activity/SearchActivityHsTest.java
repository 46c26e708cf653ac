/*
 * Checks the home's search: it opens it from the home's search view, clicks the Y and G keys, and
 * expects the grid to list one title.
 */
package com.pelsatro.goddess.vod.activity;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import com.pelsatro.ifunstv.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The home's search: letter keys typed on the screen list the server's match for their initials. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-xhdpi")
public class SearchActivityHsTest {
    @Test
    public void letterKeysListTheServersMatch() throws Exception {
        Activity home = VodWalk.home();
        Activity search = VodWalk.open(home.findViewById(R.id.tv_search));
        VodWalk.click(search.findViewById(R.id.btn_y));
        VodWalk.click(search.findViewById(R.id.btn_g));
        // titles joins every child's title with commas, so a single title here means the grid
        // holds exactly one item.
        assertEquals("月光餐厅", VodWalk.titles(search.findViewById(R.id.grid_image)));
    }
}
