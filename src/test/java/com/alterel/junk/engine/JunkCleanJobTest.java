/*
 * Runs the junk screen from the app's start on a storage filled with known files, and checks that
 * the clean deletes exactly what the screen listed and left ticked. Files and installed packages
 * are set up before AppHost.start, since the scan reads them at once. The scan helper opens the
 * screen and waits in both phone and real time until the button shows a total. Each step goes
 * through the host (click, touch, back, idle), which follows the screens the app starts and
 * finishes, so the test can leave and re-enter the junk screen and open settings as a user would.
 */
package com.alterel.junk.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.AdapterView;
import android.widget.TextView;

import com.alterel.functionactivity.JunkManagerActivity;
import com.alterel.lite.AppHost;
import com.alterel.lite.AppStart;
import com.alterel.lite.R;
import com.alterel.settings.JunkWhiteListActivity;
import com.alterel.ui.widget.MainJunkItemLayout;
import com.alterel.ui.widget.PinnedHeaderExpandableListView;
import com.ixvatra.security.main.NewMainActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

/**
 * From the start, the junk screen's clean deletes what the screen listed and left ticked, and only
 * that: the app caches not ignored, temp and log files, a removed app's folder and an old APK; an
 * app cache put on the ignore list from the list stays, and so do photos and other files. Back,
 * back leaves the result for the main screen; the ignored cache stays out of the next scan until
 * the user removes it from the ignore list with its row's Remove button (target/junk_ignore_list.png).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class JunkCleanJobTest {

    /**
     * Makes the parent folders and writes size zero bytes, so every file's length is known for the
     * totals below.
     */
    private static File write(File file, int size) throws Exception {
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        out.write(new byte[size]);
        out.close();
        return file;
    }

    /**
     * The label given here is the app name that the screen's rows show, for example "Kept cache"
     * for the kept app's cache.
     */
    private static void install(String packageName, String label) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    /** The user's finger long-presses the list row that shows the text. */
    private static void longPress(AppHost host, AdapterView list, String text) {
        // Only the rows the list has laid out are children, so a row scrolled off screen is not
        // found and the test fails.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (AppHost.find(list.getChildAt(i), text) != null) {
                // A touch held past the long-press timeout, which opens the row's popup window.
                host.touch(list.getChildAt(i), true);
                return;
            }
        }
        throw new AssertionError("no row shows " + text);
    }

    /** Opens Junk files from the main screen and waits for its scan; returns the clean button. */
    private static TextView scan(AppHost host) throws InterruptedException {
        // The host's click follows the start of the junk activity, so the next line sees it on
        // top.
        host.click(R.id.to_junk);
        assertTrue(host.top() instanceof JunkManagerActivity);
        TextView button = (TextView) host.top().findViewById(R.id.bottom_button);
        // Up to 120 rounds of 1 s phone time plus 100 ms real time, stopping once the button text
        // starts with the clean offer.
        for (int i = 0; i < 120 && !button.getText().toString().startsWith("CLEAN JUNK"); i++) {
            host.idle(1);
            Thread.sleep(100); // the scan's threads take real time (its SD cache pass looks every 128 ms)
        }
        host.idle(5); // the list slides in (the scan's layout animation, then the groups')
        return button;
    }

    @Test
    public void cleanDeletesWhatTheScreenListedAndAnIgnoredCacheStaysOutUntilRemovedFromTheList() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File root = Environment.getExternalStorageDirectory();
        // storage 60% full
        ShadowStatFs.registerStats(root, 1000000, 400000, 400000);
        install("com.example.game", "Game");
        install("com.example.kept", "Kept");
        File gameCache = write(new File(root, "Android/data/com.example.game/cache/a.bin"), 60 * 1024);
        File gameSave = write(new File(root, "Android/data/com.example.game/files/save.dat"), 7 * 1024);
        File keptCache = write(new File(root, "Android/data/com.example.kept/cache/b.bin"), 40 * 1024);
        File tmp = write(new File(root, "Download/part.tmp"), 30 * 1024);
        File log = write(new File(root, "logs/app.log"), 27 * 1024);
        // The leftover is the folder of a package that is not installed, two levels above the
        // file, so the whole folder is what must go.
        File leftover = write(new File(root, "Android/data/com.gone.app/files/old.dat"), 12 * 1024).getParentFile().getParentFile();
        File apk = write(new File(root, "apks/old.apk"), 500 * 1024);
        File photo = write(new File(root, "DCIM/Camera/IMG_0001.jpg"), 80 * 1024);
        File notes = write(new File(root, "Download/notes.txt"), 5 * 1024);
        // A zero-byte file, so it can never change a total.
        File nomedia = write(new File(root, "Music/.nomedia"), 0);

        AppHost host = AppHost.start();
        TextView button = scan(host);
        // Caches 60 + 40, temp 30, log 27, the APK 500 and the removed app's folder 12.
        assertEquals("CLEAN JUNK 669KB", button.getText().toString().trim());
        // The temp and log files' rows are named.
        assertTrue(host.texts().containsAll(Arrays.asList("Temporary files", "Log files")));
        longPress(host, (AdapterView) host.top().findViewById(R.id.junk_listview), "Kept cache");
        host.idle(1); // its window shows, its button readable
        // The newest window view is the long-press popup, so its Ignore button is checked for
        // readability there.
        List<View> windows = WindowManagerGlobal.getInstance().getWindowViews();
        View window = windows.get(windows.size() - 1);
        AppHost.assertReadable(window, AppHost.find(window, host.top().getString(R.string.pm_longclick_ignore)));
        host.click(host.top().getString(R.string.pm_longclick_ignore));
        host.idle(1);
        // The ignored cache's 40 KB leave the total: 669 - 40 = 629.
        assertEquals("CLEAN JUNK 629KB", button.getText().toString().trim());

        // Ignore closed the window: back leaves the junk screen. The next scan leaves the ignored cache out.
        host.back();
        assertTrue(host.top() instanceof NewMainActivity);
        // Clicking by text waits until the dialog shows, then closes it, so the next click reaches
        // the main screen.
        host.click("Cancel"); // its storage dialog (60% full) shows: the user closes it
        button = scan(host);
        // The rescan still totals 629 KB, so the ignore list outlasted leaving the screen.
        assertEquals("CLEAN JUNK 629KB", button.getText().toString().trim());
        assertFalse(host.texts().contains("Kept cache"));
        // The APK row's state and size read apart (target/junk_apk_row.png).
        AdapterView list = (AdapterView) host.top().findViewById(R.id.junk_listview);
        // The selection moves the list to its last row, so the APK row is laid out and findable.
        list.setSelection(list.getCount() - 1); // the user scrolls down to it
        host.idle(1);
        AppStart.Host.writePng(host.top().getWindow().getDecorView(), new File("target/junk_apk_row.png"));
        View apkRow = AppHost.find(list, "old.apk");
        // Climbs from the name's text view to the row view that holds the size.
        while (apkRow.findViewById(R.id.file_size) == null) {
            apkRow = (View) apkRow.getParent();
        }
        TextView state = (TextView) apkRow.findViewById(R.id.junk_attr);
        int[] stateAt = new int[2];
        int[] sizeAt = new int[2];
        state.getLocationOnScreen(stateAt);
        apkRow.findViewById(R.id.file_size).getLocationOnScreen(sizeAt);
        assertEquals("Not installed", state.getText().toString());
        // The state's right edge must lie left of the size's left edge, so the two never overlap.
        assertTrue(stateAt[0] + state.getWidth() < sizeAt[0]);
        // The file does not parse: its version reads unknown, not "(null)".
        assertEquals("(" + host.top().getString(R.string.unknown_app_version) + ")",
                ((TextView) apkRow.findViewById(R.id.junk_size)).getText().toString());
        // The first row's group header is pinned at the list's top as one row, its size apart from the arrow.
        PinnedHeaderExpandableListView pinned = (PinnedHeaderExpandableListView) list;
        View header = pinned.getPinnedHeaderView();
        TextView name = (TextView) header.findViewById(R.id.header_name);
        View count = header.findViewById(R.id.header_count);
        // The pinned header sits at the list's top and is shorter than a quarter of the list,
        // meaning one row rather than a stretched view.
        assertTrue(pinned.isPinnedHeaderVisible() && header.getTop() == 0 && header.getHeight() < list.getHeight() / 4);
        assertEquals("Cache junk", name.getText().toString());
        assertEquals(name.getTop(), count.getTop());
        assertTrue(count.getRight() < header.findViewById(R.id.arrow_iocn).getLeft());

        // The user taps the button a little later: the space scan that the screen started meanwhile
        // is paused by the clean.
        Thread.sleep(3000);
        button.performClick();
        TextView total = null;
        // Waits up to 60 s of phone time for the result page's total to show; it is null until the
        // page is inflated.
        for (int i = 0; i < 60 && (total == null || !total.isShown()); i++) {
            host.idle(1);
            total = (TextView) host.top().findViewById(R.id.total);
        }
        for (File gone : new File[] {gameCache, tmp, log, leftover, apk}) {
            assertFalse(gone + " is cleaned", gone.exists());
        }
        // The storage root is among the kept files, so the clean never removes the folder it scans
        // from.
        for (File kept : new File[] {gameSave, keptCache, photo, notes, nomedia, root}) {
            assertTrue(kept + " stays", kept.exists());
        }
        List<String> texts = host.texts();
        // The size and its unit are separate texts, so "629" must be directly followed by "KB" in
        // reading order.
        int size = texts.indexOf("629");
        assertTrue("the result shows the size freed: " + texts, size >= 0 && "KB".equals(texts.get(size + 1)));
        assertEquals("629KB cleaned in total", total.getText().toString());

        // Back to the main screen (its fan reached the end of the clean while it was stopped).
        host.back();
        host.idle(3);
        assertTrue(host.top() instanceof NewMainActivity);
        // Its Junk row tells what is left: no junk.
        assertEquals(host.top().getString(R.string.main_junk_no_junk),
                ((MainJunkItemLayout) host.top().findViewById(R.id.to_junk)).getContentView(false).getText().toString());

        // Settings, Junk ignore list: the cache is removed from it, and the emptied list says so.
        host.click(R.id.menu_layout);
        host.click("Settings");
        host.click(R.id.whitelist_junk_layout);
        assertTrue(host.top() instanceof JunkWhiteListActivity);
        AppStart.Host.writePng(host.top().getWindow().getDecorView(), new File("target/junk_ignore_list.png"));
        // The white list's first child holds one row per ignored item.
        ViewGroup rows = (ViewGroup) ((ViewGroup) host.top().findViewById(R.id.processWhiteList)).getChildAt(0);
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (AppHost.find(rows.getChildAt(i), "Kept") != null) {
                // performClick returns true only when a listener took the click, so the assertion
                // fails on a dead Remove button.
                assertTrue(AppHost.find(rows.getChildAt(i), "Remove").performClick());
            }
        }
        host.idle(1);
        // Once the only item is removed, the screen's visible texts are just its title and the
        // empty-list notice.
        assertEquals(Arrays.asList(host.top().getString(R.string.settings_whitelist_junk),
                host.top().getString(R.string.settings_whitelist_no_item2)), host.texts());

        // The next scan offers the cache again.
        host.back();
        host.back();
        scan(host);
        assertTrue(host.texts().contains("Kept cache"));
    }
}
