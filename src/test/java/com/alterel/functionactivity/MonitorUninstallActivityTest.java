package com.alterel.functionactivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;

import com.alterel.ui.app.apk.PackageResidue;
import com.ixvatra.security.MoSecurityApplication;
import com.ixvatra.security.util.MyAlertDialog;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** After an uninstall the leftovers are offered, and "Clean" deletes them. */
@RunWith(RobolectricTestRunner.class)
public class MonitorUninstallActivityTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void leftoversOfAnUninstalledAppAreCleaned() throws Exception {
        File dir = tmp.newFolder("com.example.gone");
        FileOutputStream out = new FileOutputStream(new File(dir, "cache.bin"));
        out.write(new byte[4096]);
        out.close();

        PackageResidue residue = new PackageResidue("com.example.gone", MoSecurityApplication.getInstance());
        residue.appLabel = "Gone";
        residue.totalSize = 4096;
        residue.filePaths.add(dir.getAbsolutePath());

        MonitorUninstallActivity.onResidueFound(residue);
        ShadowLooper.idleMainLooper();
        Intent started = shadowOf(MoSecurityApplication.getInstance()).getNextStartedActivity();
        assertEquals(MonitorUninstallActivity.class.getName(), started.getComponent().getClassName());

        MonitorUninstallActivity activity = Robolectric.buildActivity(MonitorUninstallActivity.class, started)
                .setup().get();
        MyAlertDialog dialog = (MyAlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick());

        for (int i = 0; i < 100 && dir.exists(); i++) {
            Thread.sleep(20);
        }
        assertFalse(dir.exists());
    }

    @Test
    public void nothingIsShownWithoutLeftovers() {
        PackageResidue residue = new PackageResidue("com.example.clean", MoSecurityApplication.getInstance());
        MonitorUninstallActivity.onResidueFound(residue);
        ShadowLooper.idleMainLooper();
        assertEquals(null, shadowOf(MoSecurityApplication.getInstance()).getNextStartedActivity());
    }
}
