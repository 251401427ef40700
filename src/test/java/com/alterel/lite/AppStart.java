/*
 * Runs the Robolectric host as a nested JUnit run and checks where the app's start ends. start()
 * hands Host to JUnitCore and turns its first failure into an AssertionError. Host.run first
 * checks which application Robolectric created and reads the disk size in StatFs blocks. It then
 * starts and idles the app through AppHost and saves the resumed screen as a PNG. Last, it
 * requires that screen to be the main one and to show the storage level computed from the same
 * disk figures.
 */
package com.alterel.lite;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowStatFs;

/**
 * The start: runs the app under Robolectric as a phone's host does (AppHost): Robolectric creates
 * the application from the manifest, the host starts the launcher activity, follows the activities
 * that the screens start and finish and the services that the app starts, each in its process,
 * printing the visible texts of each screen as it shows. On the first run's questions it does what
 * a user does (AppHost.answerFirstRun). It writes a PNG of the screen left resumed to
 * target/start.png.
 * Run with: mvn -q test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
 */
public class AppStart {

    static final String APPLICATION = "com.ixvatra.security.MoSecurityApplication";

    @Test
    public void start() {
        // JUnitCore runs Host under its own RobolectricTestRunner, so its outcome comes back only
        // in the Result; without the check below a failing Host would leave this test passing.
        Result result = JUnitCore.runClasses(Host.class);
        if (!result.wasSuccessful()) {
            throw new AssertionError(result.getFailures().get(0).getTrace());
        }
    }

    /** The host's part (AppHost), inside Robolectric. */
    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public static class Host {

        @Test
        public void run() throws Exception {
            Application app = RuntimeEnvironment.getApplication();
            if (!APPLICATION.equals(app.getClass().getName())) {
                throw new AssertionError("application is " + app.getClass().getName());
            }
            System.out.println("start: " + APPLICATION + " created");
            // The phone's RAM and storage: the machine's memory and the disk of the folder the start runs in.
            AppHost.machine();
            File disk = new File(".");
            // Both counts are whole StatFs blocks, truncated to int, taken from the folder the run
            // starts in; the expected level is derived from them.
            int blocks = (int) (disk.getTotalSpace() / ShadowStatFs.BLOCK_SIZE);
            int available = (int) (disk.getUsableSpace() / ShadowStatFs.BLOCK_SIZE);
            AppHost host = AppHost.start();
            host.idle(1);
            Activity activity = host.top();
            System.out.println("start: resumed " + activity.getClass().getName());
            // The PNG is written before the main-screen check, so the picture exists even when
            // that check fails.
            writePng(activity.getWindow().getDecorView(), new File("target/start.png"));
            if (!AppHost.MAIN.equals(activity.getClass().getName())) {
                throw new AssertionError("the start did not reach the main screen " + AppHost.MAIN);
            }
            // This is the used percentage, rounded: with 1000 blocks and 250 available, 250 *
            // 100.0 / 1000 = 25, which gives "Storage is 75% full".
            String level = "Storage is " + (100 - Math.round(available * 100.0 / blocks)) + "% full";
            ArrayList<View> rows = new ArrayList<View>();
            // Collects every view under the decor whose text contains the level string, ignoring
            // case; an empty list means no row shows this exact percentage.
            activity.getWindow().getDecorView().findViewsWithText(rows, level, View.FIND_VIEWS_WITH_TEXT);
            if (rows.isEmpty()) {
                throw new AssertionError("the Storage row does not read the disk's level: " + level);
            }
        }

        public static void writePng(View root, File file) throws Exception {
            // A view that has not been laid out reports a size of 0, so the bitmap falls back to
            // 480 by 800.
            int width = root.getWidth() > 0 ? root.getWidth() : 480;
            int height = root.getHeight() > 0 ? root.getHeight() : 800;
            // Only a zero width triggers the explicit measure and layout at the fallback size;
            // without them draw would paint an unsized view tree.
            if (root.getWidth() == 0) {
                root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
                root.layout(0, 0, width, height);
            }
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            file.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(file)) {
                // PNG is lossless, so the quality argument has no effect on the file.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("start: wrote " + file.getPath());
        }
    }
}
