/*
 * Opens Junk files from the app's start screen over one app's 2 KB cache file and waits for the
 * scan to end. It checks the app's cache row and its advice, then taps the row into
 * JunkCacheDetailActivity. There it checks the title, the row, and the button's single-line "Clean
 * junk 2.00KB". A click makes the button read Stop. Once the file is deleted and the list empties,
 * the screen finishes. The PNG writes only save screenshots under target and do not affect the
 * assertions.
 */
package com.alterel.functionactivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alterel.lite.AppHost;
import com.alterel.lite.R;
import com.alterel.ui.space.SpacePhone;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The junk screen's row of an app's cache opens that app's cache files, which the detail screen cleans. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class JunkCacheDetailActivityTest {

    /**
     * True when some TextView under the view contains the text and is shown; a hidden match counts
     * as false, but the search goes on among its siblings.
     */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return view.isShown();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void listsOneAppsCacheFilesAndCleansThem() throws Exception {
        SpacePhone.setUp();
        SpacePhone.install("com.example.old", "Old");
        // A 2048-byte file in the app's cache folder, which the detail button reports as 2.00KB.
        File cache = SpacePhone.file("Android/data/com.example.old/cache", "pages.bin", 2048, "application/octet-stream", 0, 70L);
        // From the start, Junk files: once its scan has ended, the user taps the app's cache row.
        AppHost host = AppHost.start();
        host.click(R.id.to_junk);
        TextView button = (TextView) host.top().findViewById(R.id.bottom_button);
        // Waits up to 120 × 100 ms for the bottom button to offer the clean, the sign that the
        // scan has ended.
        for (int i = 0; i < 120 && !button.getText().toString().startsWith("CLEAN JUNK"); i++) {
            host.idle(1);
            Thread.sleep(100); // the scan's threads run in real time
        }
        // Five more idle rounds let the list settle before its rows are read.
        host.idle(5);
        ListView list = (ListView) host.top().findViewById(R.id.junk_listview);
        // Only rows currently laid out are searched; if none matches, nothing is tapped and the
        // instanceof check below fails.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (AppHost.find(list.getChildAt(i), "Old cache") != null) {
                // The row's second line reads the advice whole, on its background.
                View advice = list.getChildAt(i).findViewById(R.id.junk_size);
                com.alterel.lite.AppStart.Host.writePng(host.top().getWindow().getDecorView(), new File("target/junk_rows.png"));
                assertEquals("Suggested to clean", ((TextView) advice).getText().toString());
                AppHost.assertReadable(host.top().getWindow().getDecorView(), advice);
                host.touch(list.getChildAt(i), false);
                break;
            }
        }
        assertTrue(host.top() instanceof JunkCacheDetailActivity);

        JunkCacheDetailActivity detail = (JunkCacheDetailActivity) host.top();
        assertEquals("Old", ((TextView) detail.findViewById(R.id.title_name)).getText().toString());
        // One row per cache folder of the app, with its size; the button offers to free them all.
        assertTrue(shows(detail.getWindow().getDecorView(), "Old cache"));
        // 2048 bytes print as 2.00KB; trim drops padding around the label.
        assertEquals("Clean junk 2.00KB", ((TextView) detail.findViewById(R.id.delete_btn)).getText().toString().trim());
        // The button and the row's advice read before any clean, the button's words on one line.
        com.alterel.lite.AppStart.Host.writePng(detail.getWindow().getDecorView(), new File("target/cache_detail.png"));
        AppHost.assertReadable(detail.getWindow().getDecorView(), detail.findViewById(R.id.delete_btn),
                AppHost.find(detail.getWindow().getDecorView(), "Suggested to clean"));
        assertEquals(1, ((TextView) detail.findViewById(R.id.delete_btn)).getLineCount());
        // The button's text changes to Stop as part of this click, since it is read straight
        // after.
        detail.findViewById(R.id.delete_btn).performClick();
        // While it cleans, the button offers to stop, and its words read on it.
        assertEquals("Stop", ((TextView) detail.findViewById(R.id.delete_btn)).getText().toString());
        com.alterel.lite.AppStart.Host.writePng(detail.getWindow().getDecorView(), new File("target/cache_detail_stop.png"));
        AppHost.assertReadable(detail.getWindow().getDecorView(), detail.findViewById(R.id.delete_btn));
        // Polls up to 100 rounds of 20 ms until the screen finishes on its own.
        for (int i = 0; i < 100 && !detail.isFinishing(); i++) {
            host.idle(1);
            Thread.sleep(20);
        }
        // The cleaned row goes from the list, and with none left the screen closes.
        assertFalse(cache.exists());
        // junkList is read directly to confirm the cleaned row was removed.
        assertTrue(detail.junkList.isEmpty());
        assertTrue(detail.isFinishing());
    }
}
