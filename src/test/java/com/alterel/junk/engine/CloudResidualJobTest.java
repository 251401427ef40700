/*
 * Checks that the junk scan lists a card folder that the cloud rule answers for a package not
 * installed, under that app's name, and that the clean removes it. A second folder, answered for a
 * package that is installed, is neither listed nor removed. Files and cloud answers are set up
 * before AppHost starts the app, and the test then moves through the host's clicks and idles while
 * waiting in real time for the scan's and clean's threads.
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
import android.widget.TextView;

import com.alterel.cleancloud.CloudServerRule;
import com.alterel.functionactivity.JunkManagerActivity;
import com.alterel.lite.R;
import com.alterel.lite.AppHost;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * The junk screen shows a card folder that the cloud (stand-in) names as an uninstalled app's as
 * that app's residual, and its clean removes it; a folder of an installed app is left alone.
 */
@RunWith(RobolectricTestRunner.class)
public class CloudResidualJobTest {
    /**
     * The rule gives the test a server on which folder answers are registered; they must be put
     * there before the app starts scanning.
     */
    @Rule
    public final CloudServerRule cloud = new CloudServerRule("SECRET_PLACEHOLDER_1", "SECRET_PLACEHOLDER_2");

    /**
     * Creates the parent folders, then writes size zero bytes, so the file's length is exactly
     * size.
     */
    private static File write(File file, int size) throws Exception {
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        out.write(new byte[size]);
        out.close();
        return file;
    }

    /** The user waits a second; the app's threads run in real time meanwhile. */
    private static void run(AppHost host) throws InterruptedException {
        // One second of phone time, then 100 ms of real time in which the scan's own threads can
        // progress.
        host.idle(1);
        Thread.sleep(100);
    }

    private static void shown(View view, List<String> texts) {
        // isShown checks the ancestors too, so texts of hidden rows or pages are left out; empty
        // texts are kept.
        if (view instanceof TextView && view.isShown()) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                shown(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    @Test
    public void cloudNamedFolderOfARemovedAppIsShownAsItsResidualAndCleaned() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File root = Environment.getExternalStorageDirectory();
        File left = new File(root, "tencent");
        // A 200 KB file in the first folder makes its size the only one the button total should
        // count.
        write(new File(left, "qq/a.dat"), 200 * 1024);
        // The answer names a package that the test never installs, which makes the folder a
        // residual.
        cloud.server.putResidualAnswer("tencent", 1, "QQ", "com.tencent.mobileqq");
        File used = write(new File(root, "notes/n.dat"), 100 * 1024);
        cloud.server.putResidualAnswer("notes", 1, "Notes", "com.example.notes");
        PackageInfo notes = new PackageInfo();
        notes.packageName = "com.example.notes";
        notes.applicationInfo = new ApplicationInfo();
        notes.applicationInfo.packageName = notes.packageName;
        // The notes package is installed before the host starts, so the scan finds its folder
        // owned by an installed app.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(notes);

        AppHost host = AppHost.start();
        host.top().findViewById(R.id.to_junk).performClick();
        host.idle(1);
        JunkManagerActivity junk = (JunkManagerActivity) host.top();
        TextView button = (TextView) junk.findViewById(R.id.bottom_button);
        // Up to 600 rounds of at least 1 s phone time and 100 ms real time each, ending once the
        // button offers the clean with its total.
        for (int i = 0; i < 600 && !button.getText().toString().startsWith("CLEAN JUNK"); i++) {
            run(host);
        }
        List<String> texts = new ArrayList<String>();
        shown(junk.getWindow().getDecorView(), texts);
        assertTrue("the residual is shown by its app's name: " + texts, texts.contains("QQ"));
        assertFalse(texts.contains("Notes"));
        // Only the first folder's 200 KB is counted; the installed app's 100 KB adds nothing.
        assertEquals("CLEAN JUNK 200KB", button.getText().toString().trim());

        host.idle(5); // the list slides in
        button.performClick();
        TextView total = (TextView) junk.findViewById(R.id.total);
        // The result page's total is null until the page is inflated and hidden until it shows, so
        // both cases keep the loop running, for up to 300 rounds.
        for (int i = 0; i < 300 && (total == null || !total.isShown()); i++) {
            run(host);
            total = (TextView) junk.findViewById(R.id.total);
        }
        // Checked only after the result shows, so the clean's deletion has finished.
        assertFalse("the residual folder is removed", left.exists());
        assertTrue("the installed app's folder stays", used.exists());
    }
}
