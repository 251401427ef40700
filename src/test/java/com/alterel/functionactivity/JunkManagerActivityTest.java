/*
 * Writes a 300 KB file named old.apk to external storage and starts the app. From the main screen
 * it runs a junk scan and checks that the file is listed. It toggles the row's checkbox and
 * watches the clean total follow, then ignores the file from its details. A second scan from the
 * main screen must leave the file out while the file stays on disk. Each scan goes through the
 * scan helper, which opens the junk screen and waits until the scan ends.
 */
package com.alterel.functionactivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.TextView;

import com.alterel.lite.AppHost;
import com.alterel.lite.R;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * The main screen's junk button opens the junk screen, which lists an old APK file: "Ignore this
 * file" in its details keeps it off the list from then on.
 */
@RunWith(RobolectricTestRunner.class)
public class JunkManagerActivityTest {

    /**
     * Writes 300 × 1024 zero bytes to apks/old.apk on mounted external storage, making the parent
     * folder first.
     */
    private static File oldApk() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File apk = new File(Environment.getExternalStorageDirectory(), "apks/old.apk");
        apk.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(apk);
        out.write(new byte[300 * 1024]);
        out.close();
        return apk;
    }

    /**
     * Opens the junk screen from the main screen and waits for its scan to end, as the user does: the
     * host draws its frames, so that the list's animation ends and the screen shows what it found.
     */
    private static JunkManagerActivity scan(AppHost host) throws InterruptedException {
        JunkManagerActivity junk = (JunkManagerActivity) host.click(R.id.to_junk);
        TextView button = (TextView) junk.findViewById(R.id.bottom_button);
        boolean ended = false; // the list's button offers the clean, or the result page says Done
        // Polls up to 300 rounds of 100 ms; a scan can end either on the list, whose button offers
        // the clean, or on a result page showing Done.
        for (int i = 0; i < 300 && !ended; i++) {
            Thread.sleep(100); // the scan's threads take their time on a busy machine
            host.idle(1);
            ended = button.getText().toString().startsWith("CLEAN JUNK") || host.texts().contains("Done");
        }
        // Fails with a message, rather than later on a missing row, when neither ending is
        // reached.
        assertTrue("the scan ends", ended);
        host.idle(5); // the list slides in
        return junk;
    }

    /**
     * Searches only the list's current children, so a row scrolled out of view is not found.
     */
    private static boolean lists(JunkManagerActivity junk, String text) {
        return AppHost.find(junk.findViewById(R.id.junk_listview), text) != null;
    }

    /** The list's row that shows the APK. */
    private static View row(JunkManagerActivity junk) {
        AdapterView list = (AdapterView) junk.findViewById(R.id.junk_listview);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (AppHost.find(list.getChildAt(i), "old.apk") != null) {
                return list.getChildAt(i);
            }
        }
        // Fails at once rather than returning null, so later findViewById calls never act on a
        // missing row.
        throw new AssertionError("no row shows old.apk");
    }

    @Test
    public void anIgnoredApkStaysOffTheList() throws Exception {
        File apk = oldApk();
        AppHost host = AppHost.start();
        JunkManagerActivity junk = scan(host);
        assertTrue(lists(junk, "old.apk"));

        // A tap on the row's box unticks it and a second ticks it again; a tap on the row opens its
        // details, whose "Ignore this file" puts it on the ignore list.
        TextView button = (TextView) junk.findViewById(R.id.bottom_button);
        host.touch(row(junk).findViewById(R.id.image_sdcard_check), false);
        assertFalse(((CheckBox) row(junk).findViewById(R.id.image_sdcard_check)).isChecked());
        // With the only item unticked the clean total is 0.00KB; ticked again it is 300KB, the
        // file's 300 × 1024 bytes.
        assertEquals("CLEAN JUNK 0.00KB", button.getText().toString().trim());
        host.touch(row(junk).findViewById(R.id.image_sdcard_check), false);
        assertTrue(((CheckBox) row(junk).findViewById(R.id.image_sdcard_check)).isChecked());
        assertEquals("CLEAN JUNK 300KB", button.getText().toString().trim());
        host.touch(row(junk), false);
        // The details action is found by the text of the string resource junk_apk_add_white.
        host.click(junk.getString(R.string.junk_apk_add_white));
        assertFalse(lists(junk, "old.apk"));
        host.back();
        host.click("Cancel"); // the main screen's storage dialog shows: the user closes it

        // The next scan leaves it out; the file stays.
        assertFalse(lists(scan(host), "old.apk"));
        assertTrue(apk.exists());
    }
}
