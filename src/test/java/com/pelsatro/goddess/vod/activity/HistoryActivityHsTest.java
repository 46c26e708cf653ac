/*
 * Follows a movie from its detail screen into the favourites tab and out again. The test marks the
 * movie a favourite on the detail screen and opens the History screen from the home. It then
 * switches to the favourites tab and checks the grid. Finally it deletes the entry through the
 * long-press dialog and checks that the grid's adapter is empty.
 */
package com.pelsatro.goddess.vod.activity;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import com.pelsatro.ifunstv.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** A movie made a favourite on its detail screen shows in the favourites tab, without the new mark it lacks, and can be deleted there. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-xhdpi")
public class HistoryActivityHsTest {
    @Test
    public void aFavouriteShowsInTheFavouritesTabUntilDeleted() throws Exception {
        Activity home = VodWalk.home();
        // VodWalk.item looks up the home row's entry by its title.
        Activity detail = VodWalk.open(VodWalk.item(home.findViewById(R.id.rv_recycler_view), "月光餐厅"));
        Button collect = detail.findViewById(R.id.btn_collect);
        VodWalk.click(collect);
        // The button's label changes to the remove action once the movie is a favourite.
        assertEquals("Remove favourite", collect.getText().toString());

        Activity history = VodWalk.open(VodWalk.item(home.findViewById(R.id.rv_recycler_bottom), "History"));
        // The tab at index 1 is favourites; index 0 is the watch history.
        VodWalk.click(((ViewGroup) history.findViewById(R.id.rv_history_title)).getChildAt(1));
        GridView grid = history.findViewById(R.id.gv_history_image);
        assertEquals("月光餐厅", VodWalk.titles(grid));
        assertEquals(View.GONE, grid.getChildAt(0).findViewById(R.id.iv_new).getVisibility()); // not a new film

        // The long-click listener is called directly with position 0 to bring up the dialog for
        // the first entry.
        grid.getOnItemLongClickListener().onItemLongClick(grid, grid.getChildAt(0), 0, 0);
        VodWalk.click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_delete));
        // Deleting updates the grid's adapter in place, with no reload of the screen.
        assertEquals(0, grid.getAdapter().getCount());
    }
}
