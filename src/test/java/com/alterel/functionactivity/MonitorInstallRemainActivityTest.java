/*
 * Checks the offer to delete an installed app's APK file. The test first builds real APK files
 * with aapt in the card's Download folder, then simulates installs through AppHost. The offer
 * method polls for the offer dialog and cancels a move hint that lands in front of it, recording
 * that in hintAnswered. The final back-out step reads that flag. The install order carries the
 * test: the browser first, then alpha on phone storage, bravo joining the open offer, a Clean, and
 * charlie with a Cancel.
 */
package com.alterel.functionactivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.view.View;
import android.widget.ListView;

import com.alterel.lite.AppHost;
import com.alterel.lite.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

/**
 * An app installed from an APK file that lies where a listed app (here the phone's browser) saves
 * APK files is offered to have that file deleted; a second install while the offer shows joins it.
 * An app on the phone's storage brings the move hint too, in a task of its own: the app's screens stay.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MonitorInstallRemainActivityTest {

    /** An APK file of the package and version in the card's Download folder, as aapt builds one. */
    private static File apk(String name, String pkg, int version) throws Exception {
        // Each APK gets its own temp directory holding only a manifest with the package and
        // versionCode, so files of one package can differ by version alone.
        Path dir = RuntimeEnvironment.getTempDirectory().create(name);
        Files.write(dir.resolve("AndroidManifest.xml"), ("<manifest xmlns:android=\"http://schemas.android.com/apk/res/android\""
                + " package=\"" + pkg + "\" android:versionCode=\"" + version + "\"/>").getBytes());
        File apk = new File(Environment.getExternalStorageDirectory(), "Download/" + name);
        // mkdirs creates Download if it is missing; aapt would otherwise fail to write the output.
        apk.getParentFile().mkdirs();
        // The test needs an aapt binary on the path and the framework-res file at that fixed
        // location; a nonzero exit fails the assertion, and a missing binary makes start throw.
        assertEquals(0, new ProcessBuilder("aapt", "package", "-M", dir + "/AndroidManifest.xml", "-I",
                "/usr/share/android-framework-res/framework-res.apk", "-F", apk.getPath()).inheritIO().start().waitFor());
        return apk;
    }

    /** An app of that version; with no flags on the phone's storage (it brings the move hint), else on the SD card or the system's. */
    private static PackageInfo app(String pkg, String label, int version, int flags) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.versionCode = version;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.nonLocalizedLabel = label;
        // Flags of 0 leave the app on phone storage, which also brings the move hint, so the test
        // must cope with two windows.
        info.applicationInfo.flags = flags;
        return info;
    }

    /** Whether the move hint came after the offer, in front of it, and the user answered it first. */
    private boolean hintAnswered;

    /** The offer's dialog in front once it lists count files (within 20 s), or null. */
    private Dialog offer(AppHost host, int count) throws Exception {
        // Each of the 20 rounds checks every shown dialog, then idles the looper once and sleeps
        // 50 ms.
        for (int i = 0; i < 20; i++) {
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                // Only a showing dialog with the APK list counts as the offer; any other dialog
                // yields a null list.
                ListView list = dialog.isShowing() ? (ListView) dialog.findViewById(R.id.apk_list_view) : null;
                if (list != null && host.top() instanceof MonitorInstallActivity) {
                    // the hint and the offer come from two threads; when the hint comes last, the user cancels it first
                    host.click("Cancel");
                    hintAnswered = true;
                }
                // A count of 1 accepts any list size, so the first offer returns at once; a count
                // of 2 keeps polling while only one row is listed.
                if (host.top() instanceof MonitorInstallRemainActivity && list != null && (count == 1 || list.getCount() == count)) {
                    return dialog;
                }
            }
            host.idle(1);
            Thread.sleep(50);
        }
        return null;
    }

    @Test
    public void theApkFileOfAnInstalledAppIsOfferedForDeletion() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File alpha = apk("alpha.apk", "com.example.alpha", 3);
        // older shares alpha's package but has version 2, so an install of version 3 must not
        // offer it.
        File older = apk("alpha-2.apk", "com.example.alpha", 2);
        File bravo = apk("bravo.apk", "com.example.bravo", 1);
        File charlie = apk("charlie.apk", "com.example.charlie", 1);
        AppHost host = AppHost.start();
        Activity main = host.top();

        // The browser, which saves APK files in Download, has none of its own there: no offer.
        host.install(app("com.android.browser", "Browser", 1, ApplicationInfo.FLAG_SYSTEM));
        // The move hint mostly comes first; the offer then brings the app's task back to the front, over the hint's.
        host.install(app("com.example.alpha", "Alpha", 3, 0));
        assertTrue("the installed app's APK file is offered", offer(host, 1) != null);
        Activity first = host.top();
        // The offer activity's intent carries the path of the matching file, which must be alpha's
        // version 3 and not older.
        assertEquals(alpha.getPath(), first.getIntent().getStringExtra("apk_file_path"));
        View page = offer(host, 1).getWindow().getDecorView();
        AppHost.assertReadable(page, page.findViewById(R.id.text_content), page.findViewById(R.id.checkbox));
        host.install(app("com.example.bravo", "Bravo", 1, ApplicationInfo.FLAG_EXTERNAL_STORAGE));
        Dialog both = offer(host, 2);
        // Identity with first shows that the running offer activity took bravo in, rather than a
        // new one opening.
        assertTrue("a second install joins the offer", both != null && host.top() == first);
        assertTrue(AppHost.find(both.getWindow().getDecorView(), "Alpha") != null
                && AppHost.find(both.getWindow().getDecorView(), "Bravo") != null);
        // Both files' rows show whole, icon, name and size on one line.
        ListView list = (ListView) both.findViewById(R.id.apk_list_view);
        AppHost.assertReadable(both.getWindow().getDecorView(), both.findViewById(R.id.apks_info),
                list.getChildAt(0).findViewById(R.id.app_name), list.getChildAt(1).findViewById(R.id.app_name),
                list.getChildAt(1).findViewById(R.id.apk_size));
        host.click("Clean");
        // Clean removes only the listed files, so older, whose version did not match, and charlie,
        // never installed yet, stay.
        assertFalse("Clean deletes the offered files", alpha.exists() || bravo.exists());
        assertTrue("and keeps the others", older.exists() && charlie.exists());
        assertSame("the main screen is still there", main, host.top());

        host.install(app("com.example.charlie", "Charlie", 1, ApplicationInfo.FLAG_EXTERNAL_STORAGE));
        // After Clean the first offer activity is gone, so charlie's offer comes in a new
        // instance.
        assertTrue(offer(host, 1) != null && host.top() != first);
        host.click("Cancel");
        assertTrue("Cancel keeps the file", charlie.exists());
        assertSame(main, host.top());

        // The user leaves the main screen: a hint that came first shows again, and its Cancel leaves the home screen.
        for (int i = 0; i < 3 && host.top() == main; i++) {
            host.back();
        }
        // If offer never had to cancel the hint, it is still pending in its own task and must be
        // cancelled here before the home screen shows.
        if (!hintAnswered) {
            assertTrue(host.top() instanceof MonitorInstallActivity);
            host.click("Cancel");
        }
        assertNull(host.top());
    }
}
