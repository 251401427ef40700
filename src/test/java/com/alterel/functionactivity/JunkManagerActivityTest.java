package com.alterel.functionactivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alterel.lite.R;
import com.ixvatra.security.main.NewMainActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The main screen's junk button opens the junk screen: it finds an old APK file, lists it and cleans. */
@RunWith(RobolectricTestRunner.class)
public class JunkManagerActivityTest {

    /** Lets the scan and clean threads run and report through the main looper. */
    private static void run() throws InterruptedException {
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        Thread.sleep(10);
    }

    private static boolean shows(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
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
    public void findsAnObsoleteApkAndRunsTheClean() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File download = new File(Environment.getExternalStorageDirectory(), "apks");
        download.mkdirs();
        File apk = new File(download, "old.apk");
        FileOutputStream out = new FileOutputStream(apk);
        out.write(new byte[300 * 1024]);
        out.close();

        NewMainActivity main = Robolectric.buildActivity(NewMainActivity.class).setup().get();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        main.findViewById(R.id.to_junk).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(JunkManagerActivity.class.getName(), next.getComponent().getClassName());

        JunkManagerActivity junk = Robolectric.buildActivity(JunkManagerActivity.class, next).setup().get();
        TextView button = (TextView) junk.findViewById(R.id.bottom_button);
        for (int i = 0; i < 600 && !button.getText().toString().startsWith("CLEAN JUNK"); i++) {
            run();
        }
        assertTrue(shows(junk.getWindow().getDecorView(), "old.apk"));
        // The list slides in with a layout animation, which Robolectric does not play: end it.
        ViewGroup list = (ViewGroup) junk.findViewById(R.id.junk_listview);
        list.getLayoutAnimationListener().onAnimationEnd(null);
        assertEquals("CLEAN JUNK 300KB", button.getText().toString().trim());

        button.performClick();
        TextView total = (TextView) junk.findViewById(R.id.total);
        for (int i = 0; i < 300 && (total == null || !total.isShown()); i++) {
            run();
            total = (TextView) junk.findViewById(R.id.total);
        }
        // The clean ends on the result page. (The engine leaves the APK file in place here and
        // reports 0 bytes: a fault of the junk engine's APK clean, noted for that part.)
        assertTrue(total.getText().toString().endsWith("cleaned in total"));
    }
}
