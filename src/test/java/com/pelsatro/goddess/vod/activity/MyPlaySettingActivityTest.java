/*
 * Checks that the play settings persist: it reaches them through the settings screen's remote
 * walk, changes both switches and the screen type, then drops the in-memory preferences and reads
 * them back in a fresh activity.
 */
package com.pelsatro.goddess.vod.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import com.pelsatro.goddess.LaunchApp;
import com.pelsatro.goddess.vod.view.SwitchView;
import com.pelsatro.ifunstv.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** The play settings, opened from the settings screen, read back what they saved after a restart. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-xhdpi")
public class MyPlaySettingActivityTest {
    @Test
    public void settingsReadBackAfterARestart() throws Exception {
        Activity settings = SettingActivityTest.openSettings();
        Activity play = LaunchApp.clickAndOpen(settings.findViewById(R.id.fl_setting_view), MyPlaySettingActivity.class);
        // Each switch row is clicked once; the assertions below expect energy off and starting on
        // after that.
        play.findViewById(R.id.ll_energy).performClick();
        play.findViewById(R.id.ll_starting).performClick();
        // This click opens the screen type dialog, and the item at position 2 picked next is the
        // one the last assertion expects to read "Fit height".
        play.findViewById(R.id.ll_screen_type).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 2, 2);

        // a new process: pending preference writes reach the disk and the loaded preferences are gone
        ReflectionHelpers.callStaticMethod(Class.forName("android.app.QueuedWork"), "waitToFinish");
        // Without clearing this cache, the new activity would get the same in-memory preferences
        // objects, and the checks could pass even if nothing reached the disk.
        ReflectionHelpers.setStaticField(Class.forName("android.app.ContextImpl"), "sSharedPrefsCache", null);
        Activity again = Robolectric.buildActivity(MyPlaySettingActivity.class).setup().get();
        assertFalse(((SwitchView) again.findViewById(R.id.energy_switchview)).getSwitchStatus());
        assertTrue(((SwitchView) again.findViewById(R.id.starting_switchview)).getSwitchStatus());
        assertEquals("Fit height", ((TextView) again.findViewById(R.id.tv_screen_state)).getText().toString());
    }
}
