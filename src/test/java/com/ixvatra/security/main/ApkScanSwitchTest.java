/*
 * Checks the settings' APK scan switch end to end through the host. An APK file is written to
 * external storage and the junk screen is opened, then the switch is flipped from the menu and the
 * junk screen is checked again, twice. Each visit waits for the scan, looks for the file in the
 * junk list and returns to the main screen. That screen rescans after each visit and each toggle.
 */
package com.ixvatra.security.main;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Environment;
import android.widget.TextView;

import com.alterel.lite.AppHost;
import com.alterel.lite.R;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

/** The settings' APK switch takes old APK files off the junk screen and brings them back. */
@RunWith(RobolectricTestRunner.class)
public class ApkScanSwitchTest {

    /** Opens the junk screen from the main screen, waits for its scan, tells whether it lists the APK, and leaves. */
    private static boolean junkListsTheApk(AppHost host) throws InterruptedException {
        host.click(R.id.to_junk);
        TextView button = (TextView) host.top().findViewById(R.id.bottom_button);
        // The scan is done once the button reads "CLEAN JUNK" or a "Done" text shows. The wait is
        // at most 60 rounds of 100 ms.
        for (int i = 0; i < 60 && !button.getText().toString().startsWith("CLEAN JUNK") && !host.texts().contains("Done"); i++) {
            host.idle(1);
            Thread.sleep(100); // the scan's threads run in real time
        }
        host.idle(5); // the list slides in
        // find returns null when no row in the list shows the file name.
        boolean listed = AppHost.find(host.top().findViewById(R.id.junk_listview), "old.apk") != null;
        host.back();
        host.idle(10); // the main screen scans again (the switch changed under its scan would not count)
        return listed;
    }

    /**
     * Each call flips the switch, so two calls bring back the starting setting.
     */
    private static void toggleApkScan(AppHost host) {
        host.click(R.id.menu_layout);
        host.click("Settings");
        host.click(R.id.apk_junk_scan_icon);
        host.back();
        host.idle(10); // the main screen scans again
    }

    @Test
    public void theApkSwitchTakesApksOffTheJunkScreenAndBack() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File apk = new File(Environment.getExternalStorageDirectory(), "apks/old.apk");
        apk.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(apk);
        // A 300 KB file, a real size for the scan to report.
        out.write(new byte[300 * 1024]);
        out.close();

        AppHost host = AppHost.start();
        assertTrue(junkListsTheApk(host));
        host.click("Cancel"); // the main screen's storage dialog shows: the user closes it
        toggleApkScan(host);
        assertFalse(junkListsTheApk(host));
        toggleApkScan(host);
        assertTrue(junkListsTheApk(host));
    }
}
