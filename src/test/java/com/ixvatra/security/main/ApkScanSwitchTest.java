package com.ixvatra.security.main;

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

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The settings' APK switch takes old APK files off the junk screen and brings them back. */
@RunWith(RobolectricTestRunner.class)
public class ApkScanSwitchTest {

    private static void run() throws InterruptedException {
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        Thread.sleep(10);
    }

    private static boolean shows(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.equals(((TextView) view).getText().toString())) {
            return true;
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

    /** Opens the junk screen from the main screen, waits for its scan, tells whether it lists the APK, and leaves. */
    private static boolean junkListsTheApk(NewMainActivity main) throws InterruptedException {
        main.findViewById(R.id.to_junk).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        ActivityController<JunkManagerActivity> controller = Robolectric.buildActivity(JunkManagerActivity.class, next).setup();
        JunkManagerActivity junk = controller.get();
        TextView button = (TextView) junk.findViewById(R.id.bottom_button);
        for (int i = 0; i < 600 && !button.getText().toString().startsWith("CLEAN JUNK")
                && !"Done".equalsIgnoreCase(button.getText().toString().trim()); i++) {
            run();
        }
        for (int i = 0; i < 20; i++) {
            run();
        }
        ViewGroup list = (ViewGroup) junk.findViewById(R.id.junk_listview);
        if (list.getLayoutAnimationListener() != null) {
            list.getLayoutAnimationListener().onAnimationEnd(null);
        }
        run();
        boolean listed = shows(list, "old.apk");
        junk.onBackPressed();
        run();
        controller.pause().stop().destroy();
        return listed;
    }

    private static void toggleApkScan(NewMainActivity main) throws InterruptedException {
        main.findViewById(R.id.menu_layout).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.main_menu_setting).performClick();
        ActivityController<NewSettingActivity> controller = Robolectric.buildActivity(NewSettingActivity.class,
                shadowOf(main).getNextStartedActivity()).setup();
        controller.get().findViewById(R.id.apk_junk_scan_icon).performClick();
        controller.get().finish();
        controller.pause().stop().destroy();
        run();
    }

    @Test
    public void theApkSwitchTakesApksOffTheJunkScreenAndBack() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File apk = new File(Environment.getExternalStorageDirectory(), "apks/old.apk");
        apk.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(apk);
        out.write(new byte[300 * 1024]);
        out.close();

        NewMainActivity main = NewMainActivityTest.openFromSplash();
        assertTrue(junkListsTheApk(main));
        toggleApkScan(main);
        assertFalse(junkListsTheApk(main));
        toggleApkScan(main);
        assertTrue(junkListsTheApk(main));
    }
}
