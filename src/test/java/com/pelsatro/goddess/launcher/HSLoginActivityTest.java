package com.pelsatro.goddess.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import com.pelsatro.goddess.LaunchApp;
import com.pelsatro.goddess.TestBackend;
import com.pelsatro.goddess.vod.activity.MlTVActivity;
import com.pelsatro.ifunstv.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import stubs.server.MockServer;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-xhdpi")
public class HSLoginActivityTest {
    @Test
    public void signsInAndOpensThePackagesVodHomeWithTheServersMovies() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MockServer server = TestBackend.pointApp(app);
        server.addAccount("viewer1", "secret1");
        server.grantPackage("viewer1", 30);
        LaunchApp.prepareDevice(app);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity activity = Robolectric.buildActivity(HSLoginActivity.class, launch).setup().get();
        LaunchApp.grantRequestedPermissions(activity);
        LaunchApp.settle();

        assertEquals(View.VISIBLE, activity.findViewById(R.id.login_form).getVisibility());
        assertEquals("V1.0.0", ((TextView) activity.findViewById(R.id.tv_version)).getText().toString());
        ((EditText) activity.findViewById(R.id.et_username)).setText("viewer1");
        ((EditText) activity.findViewById(R.id.et_password)).setText("secret1");
        activity.findViewById(R.id.btn_login).performClick();
        LaunchApp.settle();

        Intent next = shadowOf(app).getNextStartedActivity();
        assertNotNull(((TextView) activity.findViewById(R.id.tv_error)).getText().toString(), next);
        assertEquals("com.pelsatro.goddess.vod.activity.MlTVActivity", next.getComponent().getClassName());

        Activity home = Robolectric.buildActivity(MlTVActivity.class, next).setup().get();
        LaunchApp.settle();
        assertEquals("viewer1", ((TextView) home.findViewById(R.id.tv_userid)).getText().toString());
        ViewGroup movies = home.findViewById(R.id.rv_recycler_view);
        assertEquals("逆风追击", ((TextView) movies.getChildAt(0).findViewById(R.id.tv_title)).getText().toString());
    }
}
