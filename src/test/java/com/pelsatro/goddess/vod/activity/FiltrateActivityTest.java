package com.pelsatro.goddess.vod.activity;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.ViewGroup;
import com.pelsatro.ifunstv.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The filter of a category's list shows what the server filtered, and "No data" for a choice nothing fits. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-xhdpi")
public class FiltrateActivityTest {
    @Test
    public void aRegionAndAGenreListTheServersMatches() throws Exception {
        Activity filter = VodWalk.moviesFilter();
        ViewGroup grid = filter.findViewById(R.id.grid_image);
        ViewGroup years = filter.findViewById(R.id.rv_movie_year);

        VodWalk.click(VodWalk.item(years, "1990s"));
        assertEquals("星河守望", VodWalk.titles(grid)); // released 1998-11-02: a decade takes in all its years
        VodWalk.click(VodWalk.item(years, "All years"));
        VodWalk.click(VodWalk.item(filter.findViewById(R.id.rv_area), "香港"));
        assertEquals("逆风追击", VodWalk.titles(grid));
        VodWalk.click(VodWalk.item(filter.findViewById(R.id.rv_genre), "动画"));
        assertEquals("No data", VodWalk.titles(grid));
    }
}
