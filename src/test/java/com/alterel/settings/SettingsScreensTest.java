/*
 * Opens the about and help screens through the main screen's popup menu, and checks the
 * app-restore list. fromMenu clicks the menu button, clicks the item in the latest popup window,
 * and returns the next intent the main activity started; that intent is then built into a real
 * activity. The restore test installs three packages with different flags and waits for the
 * restore activity to set its adapter.
 */
package com.alterel.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import com.alterel.lite.R;
import com.ixvatra.security.main.NewMainActivity;
import com.ixvatra.security.main.NewMainActivityTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class SettingsScreensTest {

    /**
     * Relies on the popup opened by the first click being the application's latest popup window.
     * The returned intent is null if the item started no activity.
     */
    private static Intent fromMenu(NewMainActivity main, int item) {
        main.findViewById(R.id.menu_layout).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(item).performClick();
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void aboutAndTheHelpPageOpenFromTheMainMenu() throws Exception {
        NewMainActivity main = NewMainActivityTest.openFromSplash();

        CnAboutActivity about = Robolectric.buildActivity(CnAboutActivity.class, fromMenu(main, R.id.main_menu_about)).setup().get();
        // Only checks that the version text is non-empty, not what it says.
        assertFalse(((TextView) about.findViewById(R.id.tv_version)).getText().toString().isEmpty());

        Intent help = fromMenu(main, R.id.main_menu_introduce);
        assertEquals(LocalWebActivity.class.getName(), help.getComponent().getClassName());
        LocalWebActivity web = Robolectric.buildActivity(LocalWebActivity.class, help).setup().get();
        assertFalse(web.isFinishing());
        // Any loaded URL passes; which page loaded is not checked.
        assertNotNull(shadowOf((WebView) web.findViewById(R.id.web)).getLastLoadedUrl());
    }

    private static void install(String pkg, int flags) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.flags = flags;
        // sourceDir gives each package an APK path under /data/app.
        info.applicationInfo.sourceDir = "/data/app/" + pkg + ".apk";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    @Test
    public void appRestoreListsTheAppsOnTheSdCard() throws Exception {
        install("com.example.onsd", ApplicationInfo.FLAG_EXTERNAL_STORAGE);
        install("com.example.onphone", 0);
        // Of the three, only onsd should be listed: onphone lacks the external-storage flag, and
        // this package also carries FLAG_SYSTEM.
        install("com.example.system", ApplicationInfo.FLAG_SYSTEM | ApplicationInfo.FLAG_EXTERNAL_STORAGE);

        AppRestoreActivity restore = Robolectric.buildActivity(AppRestoreActivity.class,
                AppRestoreActivity.createIntent(RuntimeEnvironment.getApplication())).setup().get();
        // Polls up to 100 rounds of 100 ms, about ten seconds, for the adapter. It then drains the
        // main looper once more so that posted list updates apply.
        for (int i = 0; i < 100 && restore.adapter == null; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, restore.getListAdapter().getCount());
        assertTrue(restore.resultPackages.contains("com.example.onsd"));
        // The title appends the count in parentheses, so one app gives "(1)".
        assertEquals(restore.getString(R.string.settings_cm_app_restore_move_back) + "(1)",
                ((TextView) restore.findViewById(R.id.cm_app_restore_title)).getText().toString());
    }
}
