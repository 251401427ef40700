package com.drarivik.cleaner.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;

import com.alterel.cleancloud.CloudServerRule;
import com.alterel.functionactivity.MonitorUninstallActivity;
import com.ixvatra.security.util.LibraryLoader;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;

/**
 * When an app is removed, the removal broadcast has its leftover folder looked up (the cloud
 * stand-in names the app's folders), found on the card and offered for cleaning.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = UninstallLeftoverTest.NativeLibrary.class)
public class UninstallLeftoverTest {
    @Rule
    public final CloudServerRule cloud = new CloudServerRule("SECRET_PLACEHOLDER_1", "SECRET_PLACEHOLDER_2");

    /** The app's native library is not there on this host; its loads succeed without it. */
    @Implements(LibraryLoader.class)
    public static class NativeLibrary {
        @Implementation
        public void loadLibrary(String name) {
        }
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

        Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.example.gone")));

        Intent offer = null;
        for (int i = 0; i < 200 && offer == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            offer = shadowOf(app).getNextStartedActivity();
            if (offer == null) {
                Thread.sleep(50);
            }
        }
        System.out.println("DBG req=" + cloud.server.getRequestCount() + " reg=" + com.alterel.functionactivity.AppInstallMonitor.getInstance().isRegistered());
        for (java.util.Map.Entry<Thread, StackTraceElement[]> e : Thread.getAllStackTraces().entrySet()) { String st = java.util.Arrays.toString(e.getValue()); if (st.contains("alterel") || st.contains("drarivik")) System.out.println("DBG thread " + e.getKey().getName() + " " + st.replace(", ", "\nDBG   ")); }
        assertNotNull("the leftovers are offered for cleaning", offer);
        assertEquals(MonitorUninstallActivity.class.getName(), offer.getComponent().getClassName());
        assertEquals("com.example.gone", offer.getStringExtra("pkg_name"));
        assertEquals(6000, offer.getLongExtra("residual_size", 0));
        String folder = new File(Environment.getExternalStorageDirectory(), "Android/data/com.example.gone").getAbsolutePath();
        assertTrue(offer.getStringArrayListExtra("residual_paths").contains(folder)
                || offer.getStringArrayListExtra("data_dirs").contains(folder));
    }
}
