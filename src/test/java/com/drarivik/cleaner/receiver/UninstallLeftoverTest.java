package com.drarivik.cleaner.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;

import com.alterel.cleancloud.CloudServerRule;
import com.alterel.functionactivity.MonitorUninstallActivity;
import com.alterel.ui.space.SpacePhone;
import com.ixvatra.security.ProcessRole;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;

/**
 * When an app is removed, the removal broadcast has its leftover folder looked up (the cloud
 * stand-in names the app's folders), found on the card and offered for cleaning.
 */
@RunWith(RobolectricTestRunner.class)
public class UninstallLeftoverTest {
    @Rule
    public final CloudServerRule cloud = new CloudServerRule("SECRET_PLACEHOLDER_1", "SECRET_PLACEHOLDER_2");

    @After
    public void backToTheUiProcess() {
        ProcessRole.initProcess("com.alterel.lite");
    }

    @Test
    public void leftoverFolderOfARemovedAppIsFoundAndOffered() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File left = new File(Environment.getExternalStorageDirectory(), "Android/data/com.example.gone/files");
        left.mkdirs();
        FileOutputStream out = new FileOutputStream(new File(left, "save.dat"));
        out.write(new byte[6000]);
        out.close();
        cloud.server.putPackageAnswer("com.example.gone", "Android/data/com.example.gone");

        // The whitelists that the removal updates live behind the service process's provider;
        // one JVM here holds every process, so the receiver runs where that provider answers.
        ProcessRole.initProcess("com.alterel.lite" + ProcessRole.serviceSuffix);
        Application app = RuntimeEnvironment.getApplication();
        // The system's removal broadcast, to the receiver that the manifest declares for it
        // (Robolectric matches but does not deliver package broadcasts to manifest receivers).
        Intent removed = new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.example.gone"));
        int delivered = 0;
        for (BroadcastReceiver receiver : shadowOf(app).getReceiversForIntent(removed)) {
            if (receiver instanceof UninstallBroadcastReceiver) {
                receiver.onReceive(app, removed);
                delivered++;
            }
        }
        assertEquals(1, delivered);

        // The look-up waits until the app's databases are ready (the update check prepares them).
        Intent offer = null;
        for (int i = 0; i < 800 && offer == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            offer = shadowOf(app).getNextStartedActivity();
            if (offer == null) {
                Thread.sleep(50);
            }
        }
        assertNotNull("the leftovers are offered for cleaning", offer);
        assertEquals(MonitorUninstallActivity.class.getName(), offer.getComponent().getClassName());
        assertEquals("com.example.gone", offer.getStringExtra("pkg_name"));
        assertEquals(6000, offer.getLongExtra("residual_size", 0));
        String folder = new File(Environment.getExternalStorageDirectory(), "Android/data/com.example.gone").getAbsolutePath();
        assertTrue(offer.getStringArrayListExtra("residual_paths").contains(folder)
                || offer.getStringArrayListExtra("data_dirs").contains(folder));
    }
}
