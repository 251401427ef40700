package com.alterel.junk.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alterel.functionactivity.JunkManagerActivity;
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
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The junk screen's clean deletes the junk files it found, and only those, and reports the size freed. */
@RunWith(RobolectricTestRunner.class)
public class JunkCleanJobTest {

    private static File write(File file, int size) throws Exception {
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        out.write(new byte[size]);
        out.close();
        return file;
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

    @Test
    public void cleanDeletesTheFoundFilesOnlyAndReportsTheirSize() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File root = Environment.getExternalStorageDirectory();
        File apk = write(new File(root, "apks/old.apk"), 300 * 1024);
        File kept = write(new File(root, "apks/notes.txt"), 50 * 1024);

        NewMainActivity main = Robolectric.buildActivity(NewMainActivity.class).setup().get();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        main.findViewById(R.id.to_junk).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        JunkManagerActivity junk = Robolectric.buildActivity(JunkManagerActivity.class, next).setup().get();
        TextView button = (TextView) junk.findViewById(R.id.bottom_button);
        for (int i = 0; i < 600 && !button.getText().toString().startsWith("CLEAN JUNK"); i++) {
            run();
        }
        ((ViewGroup) junk.findViewById(R.id.junk_listview)).getLayoutAnimationListener().onAnimationEnd(null);
        assertEquals("CLEAN JUNK 300KB", button.getText().toString().trim());

        button.performClick();
        // The clean ends on the result page.
        TextView total = (TextView) junk.findViewById(R.id.total);
        for (int i = 0; i < 300 && (total == null || !total.isShown()); i++) {
            run();
            total = (TextView) junk.findViewById(R.id.total);
        }
        assertFalse("the found APK file is deleted", apk.exists());
        assertTrue("a file that is no junk stays", kept.exists());
        List<String> texts = new ArrayList<String>();
        shown(junk.getWindow().getDecorView(), texts);
        int size = texts.indexOf("300");
        assertTrue("the result shows the size freed: " + texts, size >= 0 && "KB".equals(texts.get(size + 1)));
    }
}
