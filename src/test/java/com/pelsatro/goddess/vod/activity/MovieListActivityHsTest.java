/*
 * Opens the Movies category from the VOD home and checks its grid against the backend's lists. The
 * test first checks the default sub-genre, then picks another sub-genre in the right-hand column
 * and checks that the title and grid are reloaded.
 */
package com.pelsatro.goddess.vod.activity;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.TextView;
import com.pelsatro.ifunstv.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A category of the VOD home opens its list with the server's movies; another sub-genre reloads it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-xhdpi")
public class MovieListActivityHsTest {
    @Test
    public void aCategoryListsTheServersMoviesOfEachSubGenre() throws Exception {
        Activity home = VodWalk.home();
        Activity list = VodWalk.open(VodWalk.item(home.findViewById(R.id.rv_recycler_bottom), "Movies"));
        ViewGroup grid = list.findViewById(R.id.grid_image);
        // The total label shows the sub-genre's name with its movie count in parentheses.
        assertEquals("动作片(2)", ((TextView) list.findViewById(R.id.tv_total)).getText().toString());
        assertEquals("逆风追击,星河守望", VodWalk.titles(grid));

        // The entry at index 3 of the right-hand title list is the second sub-genre checked here.
        VodWalk.click(((ViewGroup) list.findViewById(R.id.lv_right_title)).getChildAt(3));
        assertEquals("剧情片(2)", ((TextView) list.findViewById(R.id.tv_total)).getText().toString());
        assertEquals("月光餐厅,夏日来信", VodWalk.titles(grid));
    }
}
