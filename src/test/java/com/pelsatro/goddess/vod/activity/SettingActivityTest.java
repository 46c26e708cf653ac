package com.pelsatro.goddess.vod.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import com.pelsatro.goddess.LaunchApp;
import com.pelsatro.goddess.launcher.HSLoginActivity;
import com.pelsatro.ifunstv.R;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The settings screen, from the VOD home's settings tile, signs the account out. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-xhdpi")
public class SettingActivityTest {
    /** Signs in and opens the settings screen from the VOD home's last tile, with the remote. */
    static Activity openSettings() throws Exception {
        Activity home = LaunchApp.signInAndOpen(null, MlTVActivity.class.getName());
        // leave touch mode, down past search and the posters to the tiles' second row, along it to the last tile
        LaunchApp.pressAll(home, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_DOWN,
                KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_RIGHT,
                KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_RIGHT);
        TextView tile = home.getWindow().getDecorView().findFocus().findViewById(R.id.tv_title);
        assertEquals("Settings", tile.getText().toString());
        LaunchApp.press(home, KeyEvent.KEYCODE_DPAD_CENTER);
        return LaunchApp.open(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity(), SettingActivity.class.getName());
    }

    @Test
    public void logoutReturnsToTheLoginFormWithAnEmptyPassword() throws Exception {
        Activity settings = openSettings();
        settings.findViewById(R.id.fl_out_view).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3)); // the logout follows 3 s after the unbind

        Intent next = shadowOf(settings.getApplication()).getNextStartedActivity();
        while (next.getComponent() == null) { // past the settings screen's permission request
            next = shadowOf(settings.getApplication()).getNextStartedActivity();
        }
        assertEquals(HSLoginActivity.class.getName(), next.getComponent().getClassName());
        Activity launcher = Robolectric.buildActivity(HSLoginActivity.class, next).setup().get();
        LaunchApp.grantRequestedPermissions(launcher);
        LaunchApp.settle();
        assertEquals(View.VISIBLE, launcher.findViewById(R.id.login_form).getVisibility());
        assertEquals("viewer1", ((TextView) launcher.findViewById(R.id.et_username)).getText().toString());
        assertEquals("", ((TextView) launcher.findViewById(R.id.et_password)).getText().toString());
    }
}
