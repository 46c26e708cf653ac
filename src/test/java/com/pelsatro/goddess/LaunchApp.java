package com.pelsatro.goddess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.MediaFormat;
import android.os.Looper;
import android.view.FocusFinder;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.pelsatro.goddess.launcher.HSLoginActivity;
import com.pelsatro.ifunstv.R;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashMap;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.config.ConfigurationRegistry;
import org.robolectric.shadows.MediaCodecInfoBuilder;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowMediaCodecList;
import org.robolectric.util.ReflectionHelpers;
import stubs.server.MockServer;

/**
 * Starts the app the way a device would, against the server of stubs/server: launches the manifest's
 * launcher activity (with the launcher's own `type` extra when -Dtype=... is given), runs the looper
 * until the screen settles (its clock moving on, the services the app starts running), signs in on the
 * login form with an account the runner gives a package, prints the view tree of each screen it reaches
 * and, in NATIVE graphics (x86_64 only), writes target/screen-N-Name.png, then presses the remote keys of
 * -Dkeys=... (the last screen is printed and drawn again after them). -Dscreen=full.class.Name starts that
 * screen instead, behind the account check, with the extras the launcher would hand it.
 * Not a *Test, so plain `mvn test` skips it (README gives the command).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-xhdpi")
public class LaunchApp {
    @Test
    public void launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String screen = System.getProperty("screen", "");
        String type = System.getProperty("type", "");
        Deque<String> keys = new ArrayDeque<>();
        for (String k : System.getProperty("keys", "").split(",")) if (!k.isBlank()) keys.add(k.trim());
        Intent intent;
        if (screen.isEmpty()) {
            TestBackend.pointApp(app);
            prepareDevice(app);
            intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            if (!type.isEmpty()) intent.putExtra("type", type);
        } else {
            // behind the account check: the launcher signs an account in, the screen gets the extras it hands on
            intent = signIn(type.isEmpty() ? null : type).setClassName(app, screen);
        }
        for (int n = 1; intent != null && n <= 8; n++) {
            Class<? extends Activity> cls =
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            System.out.println("== screen " + n + ": " + cls.getName());
            Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
            grantRequestedPermissions(activity);
            settle();
            View form = activity.findViewById(R.id.login_form);
            if (activity instanceof HSLoginActivity && form != null && form.getVisibility() == View.VISIBLE) {
                // the person types the account a sales agent handed out (the runner's own call gives it a package)
                String user = "viewer-" + (type.isEmpty() ? "box" : type);
                TestBackend.server().addAccount(user, "secret1");
                TestBackend.server().grantPackage(user, 30);
                logIn(activity, user, "secret1");
            }
            String png = "target/screen-" + n + "-" + cls.getSimpleName();
            dumpAndDraw(activity, png + ".png"); // as it shows, before the keys act on it
            boolean pressed = false;
            while ((intent = nextScreen(app)) == null && !keys.isEmpty()) {
                String key = keys.poll();
                View focused = activity.getWindow().getDecorView().findFocus();
                System.out.println("(key " + key + " on " + (focused == null ? "nothing" : idName(focused)) + ")");
                press(activity, KeyEvent.keyCodeFromString("KEYCODE_" + key));
                settle();
                pressed = true;
            }
            if (intent == null && pressed) {
                System.out.println("== screen " + n + " after the keys");
                dumpAndDraw(activity, png + "-after-keys.png");
            }
        }
        for (String asked : TestBackend.server().requests())
            if (asked.matches("\\S+ \\S+\\.(m3u8|ts)")) System.out.println("(stream asked of the server: " + asked + ")");
    }

    private static Intent nextScreen(Application app) {
        Intent intent = shadowOf(app).getNextStartedActivity();
        while (intent != null && intent.getComponent() == null) {
            System.out.println("(started outside the app: " + intent + ")");
            intent = shadowOf(app).getNextStartedActivity();
        }
        return intent;
    }

    /**
     * A remote's key, as the system hands it on: the first press leaves touch mode, the screen gets the key, and an
     * arrow that no view handles moves focus to the view the system's focus search finds before the key comes up.
     */
    public static boolean press(Activity activity, int keyCode) {
        Dialog dialog = ShadowDialog.getLatestDialog(); // a dialog the screen shows takes the keys
        Window window = dialog != null && dialog.isShowing() ? dialog.getWindow() : activity.getWindow();
        View decor = window.getDecorView();
        KeyEvent down = new KeyEvent(KeyEvent.ACTION_DOWN, keyCode);
        Object viewRoot = ReflectionHelpers.callInstanceMethod(decor, "getViewRootImpl");
        if (ReflectionHelpers.<Boolean>callInstanceMethod(viewRoot, "checkForLeavingTouchModeAndConsume",
                ReflectionHelpers.ClassParameter.from(KeyEvent.class, down))) {
            shadowOf(Looper.getMainLooper()).idle();
            return true; // the key that leaves touch mode only focuses
        }
        boolean handled = window.getCallback().dispatchKeyEvent(down);
        int direction = keyCode == KeyEvent.KEYCODE_DPAD_UP ? View.FOCUS_UP : keyCode == KeyEvent.KEYCODE_DPAD_DOWN
                ? View.FOCUS_DOWN : keyCode == KeyEvent.KEYCODE_DPAD_LEFT ? View.FOCUS_LEFT
                : keyCode == KeyEvent.KEYCODE_DPAD_RIGHT ? View.FOCUS_RIGHT : 0;
        View focused = decor.findFocus();
        if (!handled && direction != 0) {
            View next = focused != null ? focused.focusSearch(direction)
                    : FocusFinder.getInstance().findNextFocus((ViewGroup) decor, null, direction);
            if (next != null) handled = next.requestFocus(direction);
        }
        shadowOf(Looper.getMainLooper()).idle(); // what the key posted runs before the key comes up
        handled |= window.getCallback().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode)); // to the view focused now
        shadowOf(Looper.getMainLooper()).idle();
        return handled;
    }

    /** Presses the remote's keys one after another, the screen settling after each, as a person gives them. */
    public static void pressAll(Activity activity, int... keyCodes) throws InterruptedException {
        for (int keyCode : keyCodes) {
            press(activity, keyCode);
            settle();
        }
    }

    /**
     * Signs an account (given its packages by the test, or only a trial of that many seconds) in through the
     * login form; returns the started screen.
     */
    public static Activity signInAndOpen(String type, String expectedScreen, int trialSeconds) throws Exception {
        return open(signIn(type, trialSeconds), expectedScreen);
    }

    /** Starts the screen the app asked for with its Intent (the one expected), set up and settled. */
    public static Activity open(Intent next, String expectedScreen) throws Exception {
        assertEquals(expectedScreen, next.getComponent().getClassName());
        Activity screen = Robolectric.buildActivity(Class.forName(expectedScreen).asSubclass(Activity.class), next)
                .setup().get();
        settle();
        return screen;
    }

    /** Signs an account (given its packages by the runner, or a trial) in through the login form; returns the Intent it starts. */
    public static Intent signIn(String type, int trialSeconds) throws Exception {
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
        typeUnlockCode(activity, type);

        assertEquals(View.VISIBLE, activity.findViewById(R.id.login_form).getVisibility());
        assertEquals("V1.0.0", ((TextView) activity.findViewById(R.id.tv_version)).getText().toString());
        logIn(activity, user, "secret1");

        Intent next = shadowOf(app).getNextStartedActivity();
        assertNotNull(((TextView) activity.findViewById(R.id.tv_error)).getText().toString(), next);
        return next;
    }

    private static void logIn(Activity activity, String user, String password) throws InterruptedException {
        ((EditText) activity.findViewById(R.id.et_username)).setText(user);
        ((EditText) activity.findViewById(R.id.et_password)).setText(password);
        activity.findViewById(R.id.btn_login).performClick();
        settle();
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
        // the box's AAC decoder (the server's streams carry silent AAC): each frame in, 1024 samples of silence out
        MediaFormat aac = MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC, 48000, 1);
        ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName("box.aac.decoder")
                .setCapabilities(MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder().setMediaFormat(aac).build())
                .build());
        ShadowMediaCodec.addDecoder("box.aac.decoder", new ShadowMediaCodec.CodecConfig(4096, 2048, (in, out) -> {
            in.position(in.limit());
            out.put(new byte[Math.min(2048, out.remaining())]);
        }));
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

    /**
     * Runs the main looper with its clock moved on by the 100 ms that pass in settle(), so work posted with a delay
     * runs as time passes, then does the system's part for the services the app asked for.
     */
    private static void idle() {
        try {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            runServices();
        } catch (IllegalStateException e) {
            // Robolectric keeps one instance of a manifest receiver, so two ordered broadcasts posted before
            // the first is delivered share its pending result, and the second finish() throws after
            // onReceive has run (a device makes a receiver per broadcast): the delivery itself happened.
            if (!"Broadcast already finished".equals(e.getMessage())) throw e;
        }
    }

    private static final Map<String, ServiceController<? extends Service>> services = new HashMap<>();
    private static Application servicesApp;
    private static int startId;

    /**
     * Starts each service the app asked for with the app's own Intent, as the system does (an IntentService handles
     * it on its own worker thread), and destroys each one it stopped.
     */
    private static void runServices() {
        Application app = RuntimeEnvironment.getApplication();
        if (app != servicesApp) {
            services.clear(); // a new test: a new app
            servicesApp = app;
        }
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            String name = intent.getComponent().getClassName();
            System.out.println("(service started: " + name + " " + intent.getExtras() + ")");
            ServiceController<? extends Service> service = services.get(name);
            if (service == null) {
                service = Robolectric.buildService(serviceClass(name), intent).create();
                services.put(name, service);
            }
            service.withIntent(intent).startCommand(0, ++startId);
        }
        while ((intent = shadowOf(app).getNextStoppedService()) != null) {
            ServiceController<? extends Service> service = services.remove(intent.getComponent().getClassName());
            if (service != null) {
                System.out.println("(service stopped: " + intent.getComponent().getClassName() + ")");
                service.destroy();
            }
        }
    }

    private static Class<? extends Service> serviceClass(String name) {
        try {
            return Class.forName(name).asSubclass(Service.class);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException("the manifest names " + name, e);
        }
    }

    /** Prints the screen's view tree and, in NATIVE graphics, writes it to a PNG. */
    public static void dumpAndDraw(Activity activity, String path) throws Exception {
        View root = activity.getWindow().getDecorView();
        dump(root, "");
        png(root, path);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) dump(dialog.getWindow().getDecorView(), "(dialog) ");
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

    /** A view's id as its resource name (hex where it has none). */
    public static String idName(View v) {
        try {
            return v.getResources().getResourceEntryName(v.getId());
        } catch (RuntimeException e) {
            return Integer.toHexString(v.getId());
        }
    }

    /** Brands that open on an unlock field: the person types the code the brand gives out (HSLoginActivity's). */
    private static void typeUnlockCode(Activity activity, String type) throws InterruptedException {
        EditText field = activity.findViewById(R.id.et_launcher_password);
        if (field.getVisibility() != View.VISIBLE) return;
        String code = "love".equals(type) ? "12580" : "hkecr".equals(type) || "sllbox".equals(type) ? "3690"
                : "banana".equals(type) ? "2580" : "globalwy".equals(type) ? "2929" : "1258";
        field.setText(code);
        settle();
    }

    /** Clicks a view as a person does and starts the screen the app asked for; returns it. */
    public static Activity clickAndOpen(View view, Class<? extends Activity> expected) throws Exception {
        view.performClick();
        return open(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity(), expected.getName());
    }

    /** Scrolls a list to an item, as the remote's arrows do, and returns the item's view (-1: the last item). */
    public static View item(RecyclerView list, int position) throws InterruptedException {
        int at = position < 0 ? list.getAdapter().getItemCount() + position : position;
        list.scrollToPosition(at);
        settle();
        return list.findViewHolderForAdapterPosition(at).itemView;
    }

    public static Activity signInAndOpen(String type, String expectedScreen) throws Exception {
        return signInAndOpen(type, expectedScreen, 0);
    }

    public static Intent signIn(String type) throws Exception {
        return signIn(type, 0);
    }
}
