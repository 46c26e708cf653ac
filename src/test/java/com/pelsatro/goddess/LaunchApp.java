package com.pelsatro.goddess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import com.pelsatro.goddess.launcher.HSLoginActivity;
import com.pelsatro.ifunstv.R;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.config.ConfigurationRegistry;
import org.robolectric.shadows.ShadowActivity;
import stubs.server.MockServer;

/**
 * Starts the app the way a device would, against the server of stubs/server: launches the manifest's
 * launcher activity (with the launcher's own `type` extra when -Dtype=... is given), runs the looper
 * until the screen settles, prints the view tree of each screen it reaches and, in NATIVE graphics
 * (x86_64 only), writes target/screen-N-Name.png. -Dscreen=full.class.Name starts that screen instead,
 * behind the account check, with the extras the launcher would hand it.
 * Not a *Test, so plain `mvn test` skips it (README gives the command).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-xhdpi")
public class LaunchApp {
    @Test
    public void launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestBackend.pointApp(app);
        prepareDevice(app);
        String screen = System.getProperty("screen", "");
        Intent intent;
        if (screen.isEmpty()) {
            intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            String type = System.getProperty("type", "");
            if (!type.isEmpty()) intent.putExtra("type", type);
        } else {
            intent = new Intent().setClassName(app, screen);
        }
        for (int n = 1; intent != null && n <= 4; n++) {
            Class<? extends Activity> cls =
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            System.out.println("== screen " + n + ": " + cls.getName());
            Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
            grantRequestedPermissions(activity);
            settle();
            dumpAndDraw(activity, "target/screen-" + n + "-" + cls.getSimpleName() + ".png");
            intent = shadowOf(app).getNextStartedActivity();
            while (intent != null && intent.getComponent() == null) {
                System.out.println("(started outside the app: " + intent + ")");
                intent = shadowOf(app).getNextStartedActivity();
            }
        }
    }

    /**
     * Signs an account (given its packages by the test, or only a trial of that many seconds) in through the
     * login form; returns the started screen.
     */
    public static Activity signInAndOpen(String type, String expectedScreen, int trialSeconds) throws Exception {
        String user = type == null ? "viewer1" : "viewer-" + type;
        Application app = RuntimeEnvironment.getApplication();
        MockServer server = TestBackend.pointApp(app);
        server.addAccount(user, "secret1");
        if (trialSeconds == 0) server.grantPackage(user, 30); else server.grantTrial(user, trialSeconds);
        prepareDevice(app);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        if (type != null) launch.putExtra("type", type);
        Activity activity = Robolectric.buildActivity(HSLoginActivity.class, launch).setup().get();
        grantRequestedPermissions(activity);
        settle();

        assertEquals(View.VISIBLE, activity.findViewById(R.id.login_form).getVisibility());
        assertEquals("V1.0.0", ((TextView) activity.findViewById(R.id.tv_version)).getText().toString());
        ((EditText) activity.findViewById(R.id.et_username)).setText(user);
        ((EditText) activity.findViewById(R.id.et_password)).setText("secret1");
        activity.findViewById(R.id.btn_login).performClick();
        settle();

        Intent next = shadowOf(app).getNextStartedActivity();
        assertNotNull(((TextView) activity.findViewById(R.id.tv_error)).getText().toString(), next);
        assertEquals(expectedScreen, next.getComponent().getClassName());
        Activity screen = Robolectric.buildActivity(Class.forName(expectedScreen).asSubclass(Activity.class), next)
                .setup().get();
        settle();
        return screen;
    }

    /** A TV box as the app finds it: a home screen installed, the storage permission allowed before. */
    public static void prepareDevice(Application app) {
        ResolveInfo home = new ResolveInfo();
        home.activityInfo = new ActivityInfo();
        home.activityInfo.packageName = "com.example.tvhome";
        home.activityInfo.name = "com.example.tvhome.Home";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME), home);
        shadowOf(app).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** Answers a pending permission request as the system does once the person allows it. */
    public static void grantRequestedPermissions(Activity activity) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        if (request != null) {
            shadowOf(activity.getApplication()).grantPermissions(request.requestedPermissions);
            int[] results = new int[request.requestedPermissions.length];
            activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        }
    }

    /** Lets background work and the main looper run until nothing is left to do for a while. */
    public static void settle() throws InterruptedException {
        for (int i = 0; i <= 40; i++) {
            idle();
            Thread.sleep(100);
        }
    }

    private static void idle() {
        try {
            shadowOf(Looper.getMainLooper()).idle();
        } catch (IllegalStateException e) {
            // Robolectric keeps one instance of a manifest receiver, so two ordered broadcasts posted before
            // the first is delivered share its pending result, and the second finish() throws after
            // onReceive has run (a device makes a receiver per broadcast): the delivery itself happened.
            if (!"Broadcast already finished".equals(e.getMessage())) throw e;
        }
    }

    /** Prints the screen's view tree and, in NATIVE graphics, writes it to a PNG. */
    public static void dumpAndDraw(Activity activity, String path) throws Exception {
        View root = activity.getWindow().getDecorView();
        dump(root, "");
        png(root, path);
    }

    private static void png(View root, String path) throws Exception {
        if (ConfigurationRegistry.get(GraphicsMode.Mode.class) != GraphicsMode.Mode.NATIVE) {
            System.out.println("no screenshot: add -Drobolectric.graphicsMode=NATIVE (x86_64 only)");
            return;
        }
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File(path);
        try (OutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + png.getAbsolutePath() + " " + root.getWidth() + "x" + root.getHeight());
    }

    private static void dump(View v, String indent) {
        String id = v.getId() == View.NO_ID ? "" : " #" + idName(v);
        String text = v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : "";
        String shown = v.getVisibility() == View.VISIBLE ? "" : " (hidden)";
        System.out.println(indent + v.getClass().getSimpleName() + id + text + shown
                + " [" + v.getLeft() + "," + v.getTop() + " " + v.getWidth() + "x" + v.getHeight() + "]");
        if (v instanceof ViewGroup && v.getVisibility() == View.VISIBLE) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i), indent + "  ");
        }
    }

    private static String idName(View v) {
        try {
            return v.getResources().getResourceEntryName(v.getId());
        } catch (RuntimeException e) {
            return Integer.toHexString(v.getId());
        }
    }

    public static Activity signInAndOpen(String type, String expectedScreen) throws Exception {
        return signInAndOpen(type, expectedScreen, 0);
    }
}
