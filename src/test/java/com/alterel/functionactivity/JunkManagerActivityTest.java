package com.alterel.functionactivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.TextView;

import com.alterel.lite.AppHost;
import com.alterel.lite.R;
import com.ixvatra.security.main.NewMainActivity;

import java.io.File;
import java.io.FileOutputStream;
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
 * The main screen's junk button opens the junk screen, which lists an old APK file: "Ignore this
 * file" in its details keeps it off the list from then on.
 */
@RunWith(RobolectricTestRunner.class)
public class JunkManagerActivityTest {

    /** Lets the scan and clean threads run and report through the main looper. */
    private static void run() throws InterruptedException {
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        Thread.sleep(10);
    }

    private static File oldApk() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File apk = new File(Environment.getExternalStorageDirectory(), "apks/old.apk");
        apk.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(apk);
        out.write(new byte[300 * 1024]);
        out.close();
        return apk;
    }

    /** Opens the junk screen from the main screen and waits for its scan to end. */
    private static JunkManagerActivity scan(NewMainActivity main) throws InterruptedException {
        main.findViewById(R.id.to_junk).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(JunkManagerActivity.class.getName(), next.getComponent().getClassName());
        JunkManagerActivity junk = Robolectric.buildActivity(JunkManagerActivity.class, next).setup().get();
        TextView button = (TextView) junk.findViewById(R.id.bottom_button);
        for (int i = 0; i < 600 && !button.getText().toString().startsWith("CLEAN JUNK")
                && !junk.getString(R.string.btn_done).equalsIgnoreCase(button.getText().toString().trim()); i++) {
            run();
        }
        for (int i = 0; i < 20; i++) {
            run();
        }
        return junk;
    }

    private static boolean lists(JunkManagerActivity junk, String text) {
        return AppHost.find(junk.findViewById(R.id.junk_listview), text) != null;
    }

    @Test
    public void anIgnoredApkStaysOffTheList() throws Exception {
        File apk = oldApk();
        NewMainActivity main = Robolectric.buildActivity(NewMainActivity.class).setup().get();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        JunkManagerActivity junk = scan(main);
        assertTrue(lists(junk, "old.apk"));

        // Tapping the row opens its details, whose "Ignore this file" puts it on the ignore list.
        AdapterView list = (AdapterView) junk.findViewById(R.id.junk_listview);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (AppHost.find(list.getChildAt(i), "old.apk") != null) {
                int position = list.getFirstVisiblePosition() + i;
                list.performItemClick(list.getChildAt(i), position, list.getItemIdAtPosition(position));
            }
        }
        WindowManager wm = (WindowManager) RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE);
        List<View> windows = ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews();
        View ignore = AppHost.find(windows.get(windows.size() - 1), junk.getString(R.string.junk_apk_add_white));
        assertNotNull(ignore);
        ignore.performClick();
        run();
        assertFalse(lists(junk, "old.apk"));
        junk.finish();

        // The next scan leaves it out; the file stays.
        assertFalse(lists(scan(main), "old.apk"));
        assertTrue(apk.exists());
    }
}
