package com.pelsatro.goddess.vod.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.pelsatro.goddess.LaunchApp;
import com.pelsatro.ifunstv.R;
import org.robolectric.RuntimeEnvironment;

/** The walk the VOD job tests share: a click as the person gives it, then the screen the app started. */
final class VodWalk {
    private VodWalk() {
    }

    /** Signs in from the launcher into this package's VOD home (MlTVActivity). */
    static Activity home() throws Exception {
        return LaunchApp.signInAndOpen(null, "com.pelsatro.goddess.vod.activity.MlTVActivity");
    }

    /** From the home's Movies category into its filter (the list's second title). */
    static Activity moviesFilter() throws Exception {
        Activity list = open(item(home().findViewById(R.id.rv_recycler_bottom), "Movies"));
        return open(((ViewGroup) list.findViewById(R.id.lv_right_title)).getChildAt(1));
    }

    /** Clicks the view and returns the screen the app started, set up and settled. */
    static Activity open(View view) throws Exception {
        click(view);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return LaunchApp.open(next, next.getComponent().getClassName());
    }

    static void click(View view) throws Exception {
        view.performClick();
        LaunchApp.settle();
    }

    /** The item of a list whose title (or name, in the filter rows) reads the text. */
    static View item(ViewGroup list, String title) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView t = list.getChildAt(i).findViewById(R.id.tv_title);
            if (t == null) t = list.getChildAt(i).findViewById(R.id.tv_name);
            if (t != null && title.contentEquals(t.getText())) return list.getChildAt(i);
        }
        throw new AssertionError("no item " + title);
    }

    /** The title texts of a list's items. */
    static String titles(ViewGroup list) {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView t = list.getChildAt(i).findViewById(R.id.tv_title);
            s.append(s.length() == 0 ? "" : ",").append(t == null ? "" : t.getText());
        }
        return s.toString();
    }
}
