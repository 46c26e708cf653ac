package com.pelsatro.goddess.vod.activity;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.ViewGroup;
import com.pelsatro.goddess.LaunchApp;
import com.pelsatro.ifunstv.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The legacy home, started behind the sign-in with the launcher's extras, opens a card's list from the "$$" index. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-xhdpi")
public class Hke360CRActivityTest {
    @Test
    public void aCardOpensItsListOfTheServersMovies() throws Exception {
        Activity signedIn = VodWalk.home();
        Activity home = LaunchApp.open(signedIn.getIntent().setClass(signedIn, Hke360CRActivity.class), Hke360CRActivity.class.getName());
        Activity list = VodWalk.open(home.findViewById(R.id.arts));
        assertEquals("月光餐厅,星河守望,夏日来信,北方的港口", VodWalk.titles(list.findViewById(R.id.grid_image)));
    }
}
