/*
 * Checks that the running Application is TVApplication's singleton, that its resources give the
 * vod app type, and that the package launches into the sign-in screen.
 */
package com.pelsatro.goddess.publics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Intent;
import com.pelsatro.ifunstv.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TVApplicationTest {
    @Test
    public void startsAsTheManifestsApplicationWithItsResources() {
        TVApplication app = TVApplication.getInstance();
        assertSame(RuntimeEnvironment.getApplication(), app);
        assertEquals("vod", TVApplication.getAppResources().getString(R.string.appType));
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // This shows that the manifest's launcher entry is HSLoginActivity.
        assertEquals("com.pelsatro.goddess.launcher.HSLoginActivity", launch.getComponent().getClassName());
    }
}
