/*
 * Starts HSLoginActivity the way a device's launcher would and exercises two server answers set up
 * beforehand. In the first, an update offer is accepted, downloaded and handed to the package
 * installer. In the second, a login demands a captcha code, and after it is entered the activation
 * is refused. Each test configures the shared server before launch(), and the @After hook clears
 * the update offer because the server outlives each test.
 */
package com.pelsatro.goddess.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import com.pelsatro.goddess.LaunchApp;
import com.pelsatro.goddess.TestBackend;
import com.pelsatro.ifunstv.R;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipFile;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import stubs.server.MockServer;

/** The launcher's self-update offer and the code-login form, reached from its start as a device does. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-xhdpi")
public class HSLoginActivityAccountTest {
    /**
     * JUnit builds a new instance for each test, so pointApp saves the app's configuration before
     * every test; the server behind it is the one static instance that TestBackend keeps for the
     * whole JVM.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private final MockServer server = TestBackend.pointApp(app);

    @After
    public void noOffer() {
        // offerUpdate(null) withdraws the offer, so a later test in this JVM does not meet the
        // update dialog on launch.
        server.offerUpdate(null);
    }

    private Activity launch() throws Exception {
        LaunchApp.prepareDevice(app);
        // The package manager's launch intent for this package starts HSLoginActivity as the home
        // screen would, instead of with a hand-built intent.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // setup() takes the activity through create, start and resume before the requested
        // permissions are granted.
        Activity launcher = Robolectric.buildActivity(HSLoginActivity.class, launch).setup().get();
        LaunchApp.grantRequestedPermissions(launcher);
        LaunchApp.settle();
        return launcher;
    }

    @Test
    public void theOfferedUpdateDownloadsAndIsHandedToTheInstaller() throws Exception {
        // The offer is set before launch() because the dialog is expected as soon as the launcher
        // has started.
        server.offerUpdate("1.0.1");
        launch();
        AlertDialog offer = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("新版本 1.0.1", ((TextView) offer.findViewById(R.id.tv_name)).getText().toString());
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        LaunchApp.settle();

        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The data URI goes through the app's fileProvider authority and names files/Apk.apk,
        // which is Apk.apk under getFilesDir(), the file opened below.
        assertEquals("content://com.pelsatro.ifunstv.fileProvider/files/Apk.apk", install.getData().toString());
        try (ZipFile apk = new ZipFile(new File(app.getFilesDir(), "Apk.apk"))) { // the file that URI names
            // The archive's version.txt must hold the offered version, so the installed file is
            // the one served for this offer.
            assertEquals("1.0.1", new String(apk.getInputStream(apk.getEntry("version.txt")).readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    @Test
    public void aLoginAnsweredWithACodeRequestShowsTheCodeFormAndTheActivationIsRefused() throws Exception {
        server.addAccount("coded1", "secret1");
        // With the account marked as needing a code, its correct password gets a code request
        // instead of a session.
        server.requireCode("coded1");
        Activity launcher = launch();
        ((EditText) launcher.findViewById(R.id.et_username)).setText("coded1");
        ((EditText) launcher.findViewById(R.id.et_password)).setText("secret1");
        launcher.findViewById(R.id.btn_login).performClick();
        LaunchApp.settle();

        // 6004 is the code request; the launcher shows it with its message and switches to the
        // activation form.
        assertEquals("6004 请输入验证码完成登录", ((TextView) launcher.findViewById(R.id.tv_error)).getText().toString());
        assertEquals(View.VISIBLE, launcher.findViewById(R.id.activate_form).getVisibility());
        // The captcha image must arrive as a bitmap; a null drawable would throw here before the
        // assertion.
        assertNotNull(((BitmapDrawable) ((ImageView) launcher.findViewById(R.id.iv_verify)).getDrawable()).getBitmap());
        ((EditText) launcher.findViewById(R.id.et_verify)).setText(server.lastCaptcha());
        launcher.findViewById(R.id.btn_next).performClick();
        LaunchApp.settle();

        // 9004 reports a failed device check, and the launcher goes back to its login form.
        assertEquals("9004 设备校验失败", ((TextView) launcher.findViewById(R.id.tv_error)).getText().toString());
        assertEquals(View.VISIBLE, launcher.findViewById(R.id.login_form).getVisibility());
    }
}
