package com.pelsatro.goddess.vod.activity;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.pelsatro.goddess.LaunchApp;
import com.pelsatro.ifunstv.R;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The filter's grid walked with the remote's DOWN, row by row, past its bottom edge into the server's next page. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-xhdpi")
public class FiltrateActivityPagingTest {
    @Test
    public void downWalksEveryRowThenThePageTheBottomEdgeLoads() throws Exception {
        Activity filter = VodWalk.moviesFilter();
        RecyclerView grid = filter.findViewById(R.id.grid_image);
        assertEquals(24, grid.getAdapter().getItemCount()); // page 1 of the server's 30 movies
        List<Integer> walked = new ArrayList<>();
        View focused = null;
        for (int i = 0; i < 12 && !walked.contains(24); i++) {
            LaunchApp.press(filter, KeyEvent.KEYCODE_DPAD_DOWN);
            LaunchApp.settle();
            focused = filter.getWindow().getDecorView().findFocus();
            if (focused.getParent() == grid) walked.add(grid.getChildAdapterPosition(focused));
        }
        // the first DOWN at the bottom edge asks for page 2; the next one goes into it
        assertEquals(List.of(0, 4, 8, 12, 16, 20, 20, 24), walked);
        assertEquals(30, grid.getAdapter().getItemCount());
        assertEquals("欢乐剧场21", ((TextView) focused.findViewById(R.id.tv_title)).getText().toString());
    }
}
