/*
 * Drives the leftover-file check that follows an app's removal. A folder holding one 6000-byte
 * file is made on mounted external storage. The cloud rule's server is told which folder belongs
 * to the removed package. Two packages are then uninstalled through the host, and the test waits
 * for the offer screen. It reads the offer's extras, finds the offer's own dialog among those
 * shown, and presses Clean. Finally it checks that the folder is gone and that the app with
 * nothing left produced no second offer.
 */
package com.drarivik.cleaner.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.view.View;

import com.alterel.cleancloud.CloudServerRule;
import com.alterel.functionactivity.MonitorUninstallActivity;
import com.alterel.lite.AppHost;
import com.alterel.lite.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;

/**
 * When an app is removed, the system's removal broadcast has its leftover folder looked up (the
 * cloud stand-in names the app's folders), found on the card and offered for cleaning, and Clean
 * removes it; an app that left nothing is offered nothing.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UninstallLeftoverTest {
    /**
     * The rule supplies cloud.server, whose queued answers the app's package and residual look-ups
     * receive during the test.
     */
    @Rule
    public final CloudServerRule cloud = new CloudServerRule("SECRET_PLACEHOLDER_1", "SECRET_PLACEHOLDER_2");

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Registers a bare package so the host's uninstall has something installed to remove.
     */
    private void install(String pkg) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    @Test
    public void leftoverFolderOfARemovedAppIsOfferedAndCleaned() throws Exception {
        // Without the mounted state, the external storage directory is not treated as available
        // for the leftover scan.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File left = new File(Environment.getExternalStorageDirectory(), "Android/data/com.example.gone");
        new File(left, "files").mkdirs();
        FileOutputStream out = new FileOutputStream(new File(left, "files/save.dat"));
        // This single file is all the folder holds, so its 6000 bytes are the size the offer must
        // report.
        out.write(new byte[6000]);
        out.close();
        // Maps the package to its folder path; the residual answer then ties that same path back
        // to the package.
        cloud.server.putPackageAnswer("com.example.gone", "Android/data/com.example.gone");
        cloud.server.putResidualAnswer("Android/data/com.example.gone", 1, "Gone", "com.example.gone");
        install("com.example.gone");
        install("com.example.tidy");
        AppHost host = AppHost.start();

        // The app that left nothing goes first: its look-up is queued before the other's.
        host.uninstall("com.example.tidy");
        host.uninstall("com.example.gone");
        // The look-ups finish off the main thread, so the host is idled up to 60 times until the
        // offer screen is on top.
        for (int i = 0; i < 60 && !(host.top() instanceof MonitorUninstallActivity); i++) {
            host.idle(1);
        }
        Activity offer = host.top();
        assertTrue("the leftovers are offered for cleaning", offer instanceof MonitorUninstallActivity);
        assertEquals("com.example.gone", offer.getIntent().getStringExtra("pkg_name"));
        assertEquals(6000, offer.getIntent().getLongExtra("residual_size", 0));
        // the offer's own dialog: the main screen under it may show its storage dialog after it
        View page = null;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // Keeps the last dialog that is showing and has text_content, so a dialog from the
            // main screen that lacks that view never replaces the offer's page.
            page = dialog.isShowing() && dialog.findViewById(R.id.text_content) != null ? dialog.getWindow().getDecorView() : page;
        }
        // Fails if no such dialog was found, since page would then be null.
        AppHost.assertReadable(page, page.findViewById(R.id.text_content));
        host.click("Clean");
        // Deletion happens after the click, so the host is idled up to 20 times while the folder
        // still exists.
        for (int i = 0; i < 20 && left.exists(); i++) {
            host.idle(1);
        }
        assertFalse("Clean removes the leftover folder", left.exists());
        Activity top = host.top();
        // Any offer screen other than the one already checked could only belong to the package
        // that left nothing.
        assertFalse("an app that left nothing is offered nothing", top instanceof MonitorUninstallActivity && top != offer);
    }
}
