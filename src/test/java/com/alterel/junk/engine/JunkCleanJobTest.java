package com.alterel.junk.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.TextView;

import com.alterel.functionactivity.JunkManagerActivity;
import com.alterel.lite.AppHost;
import com.alterel.lite.R;
import com.ixvatra.security.main.NewMainActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/**
 * The junk screen's clean deletes what the screen listed and left ticked, and only that: the app
 * caches not ignored, temp and log files, a removed app's folder and an old APK; an app cache put
 * on the ignore list from the list stays, and so do photos and other files.
 */
@RunWith(RobolectricTestRunner.class)
public class JunkCleanJobTest {

    private static File write(File file, int size) throws Exception {
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        out.write(new byte[size]);
        out.close();
        return file;
    }

    private static void install(String packageName, String label) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    private static void run() throws InterruptedException {
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        Thread.sleep(10);
    }

    /** The texts the screen shows, in order. */
    private static void shown(View view, List<String> texts) {
        if (view instanceof TextView && view.isShown()) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                shown(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** Long-presses the list row that shows the text. */
    private static void longPress(AdapterView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (AppHost.find(row, text) != null) {
                int position = list.getFirstVisiblePosition() + i;
                assertTrue(list.getOnItemLongClickListener().onItemLongClick(list, row, position, position));
                return;
            }
        }
        throw new AssertionError("no row shows " + text);
    }

    /** Clicks the button with this text in the window shown last (the screen's small dialogs). */
    private static void clickInLastWindow(String text) {
        WindowManager wm = (WindowManager) RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE);
        List<View> windows = ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews();
        View button = AppHost.find(windows.get(windows.size() - 1), text);
        assertNotNull(text, button);
        button.performClick();
    }

    @Test
    public void cleanDeletesWhatTheScreenListedAndLeavesTheRest() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File root = Environment.getExternalStorageDirectory();
        install("com.example.game", "Game");
        install("com.example.kept", "Kept");
        File gameCache = write(new File(root, "Android/data/com.example.game/cache/a.bin"), 60 * 1024);
        File gameSave = write(new File(root, "Android/data/com.example.game/files/save.dat"), 7 * 1024);
        File keptCache = write(new File(root, "Android/data/com.example.kept/cache/b.bin"), 40 * 1024);
        File tmp = write(new File(root, "Download/part.tmp"), 30 * 1024);
        File log = write(new File(root, "logs/app.log"), 27 * 1024);
        File leftover = write(new File(root, "Android/data/com.gone.app/files/old.dat"), 12 * 1024).getParentFile().getParentFile();
        File apk = write(new File(root, "apks/old.apk"), 500 * 1024);
        File photo = write(new File(root, "DCIM/Camera/IMG_0001.jpg"), 80 * 1024);
        File notes = write(new File(root, "Download/notes.txt"), 5 * 1024);
        File nomedia = write(new File(root, "Music/.nomedia"), 0);

        NewMainActivity main = Robolectric.buildActivity(NewMainActivity.class).setup().get();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        main.findViewById(R.id.to_junk).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        JunkManagerActivity junk = Robolectric.buildActivity(JunkManagerActivity.class, next).setup().get();
        TextView button = (TextView) junk.findViewById(R.id.bottom_button);
        for (int i = 0; i < 600 && !button.getText().toString().startsWith("CLEAN JUNK"); i++) {
            run();
        }
        AdapterView list = (AdapterView) junk.findViewById(R.id.junk_listview);
        // The list slides in with a layout animation, which Robolectric does not play: end it.
        ((ViewGroup) list).getLayoutAnimationListener().onAnimationEnd(null);
        for (int i = 0; i < 6; i++) {
            run();
        }
        // Caches 60 + 40, temp 30, log 27, the APK 500 and the removed app's folder 12.
        assertEquals("CLEAN JUNK 669KB", button.getText().toString().trim());

        longPress(list, "Kept");
        clickInLastWindow(junk.getString(R.string.pm_longclick_ignore));
        run();
        assertEquals("CLEAN JUNK 629KB", button.getText().toString().trim());
        // The ignore dialog stays open; the first tap on the button closes it, the next cleans,
        // some time later: the space scan that the screen started meanwhile is paused by the clean.
        button.performClick();
        Thread.sleep(3000);
        button.performClick();
        TextView total = (TextView) junk.findViewById(R.id.total);
        for (int i = 0; i < 300 && (total == null || !total.isShown()); i++) {
            run();
            total = (TextView) junk.findViewById(R.id.total);
        }
        for (File gone : new File[] {gameCache, tmp, log, leftover, apk}) {
            assertFalse(gone + " is cleaned", gone.exists());
        }
        for (File kept : new File[] {gameSave, keptCache, photo, notes, nomedia, root}) {
            assertTrue(kept + " stays", kept.exists());
        }
        List<String> texts = new ArrayList<String>();
        shown(junk.getWindow().getDecorView(), texts);
        int size = texts.indexOf("629");
        assertTrue("the result shows the size freed: " + texts, size >= 0 && "KB".equals(texts.get(size + 1)));
        assertEquals("629KB cleaned in total", total.getText().toString());
    }
}
