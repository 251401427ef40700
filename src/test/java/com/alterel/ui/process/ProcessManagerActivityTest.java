package com.alterel.ui.process;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alterel.lite.R;
import com.alterel.process.scan.ProcessListCache;
import com.alterel.ui.boost.BoostMainActivity;
import com.alterel.ui.widget.FlatTitleLayout;
import com.alterel.watcher.BackgroundThread;
import com.alterel.lite.AppHost;
import com.ixvatra.security.main.PhoneState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Collections;

/**
 * The process manager lists the running apps with their memory and ends the selected ones.
 * (Pending: needs MoSecurityApplication, the base activities, ResultView and FloatGuideList in
 * the build.)
 */
@RunWith(RobolectricTestRunner.class)
public class ProcessManagerActivityTest {

    private static void idle() throws Exception {
        for (int i = 0; i < 40; i++) {
            shadowOf(BackgroundThread.getHandler().getLooper()).idle();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(25);
        }
    }

    @Test
    public void listsRunningAppAndEndsIt() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        PackageInfo pkg = new PackageInfo();
        pkg.packageName = "com.example.game";
        pkg.applicationInfo = new ApplicationInfo();
        pkg.applicationInfo.packageName = pkg.packageName;
        pkg.applicationInfo.uid = 10123;
        shadowOf(context.getPackageManager()).installPackage(pkg);
        ActivityManager.RunningAppProcessInfo proc = new ActivityManager.RunningAppProcessInfo(
                pkg.packageName, (int) ProcessHandle.current().pid(), new String[] {pkg.packageName});
        proc.uid = 10123;
        proc.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(am).setProcesses(Collections.singletonList(proc));

        // A fresh phone: no process list cached by an earlier scan.
        ProcessListCache.getInstance().clearProcessList();
        ProcessManagerActivity activity =
                Robolectric.buildActivity(ProcessManagerActivity.class).setup().get();
        for (int i = 0; i < 10 && activity.adapter.getCount() == 0; i++) {
            idle();
        }

        assertEquals(1, activity.adapter.getCount());
        assertEquals(pkg.packageName, activity.adapter.getModel(0).getPackageName());
        assertTrue(activity.adapter.getModel(0).isChecked());

        activity.findViewById(R.id.data_clean_click_button).performClick();
        idle();
        for (int i = 0; i < 10 && activity.remainingCount != 0; i++) {
            idle();
        }

        assertEquals(pkg.packageName, shadowOf(am).getBackgroundPackage());
        assertEquals(0, activity.remainingCount);
    }

    /** The view that a user taps to act on the row showing the given text. */
    private static View rowShowing(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.equals(((TextView) view).getText().toString())) {
            View row = view;
            while (row != null && !row.hasOnClickListeners()) {
                row = (View) row.getParent();
            }
            return row;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View row = rowShowing(((ViewGroup) view).getChildAt(i), text);
                if (row != null) {
                    return row;
                }
            }
        }
        return null;
    }

    @Test
    public void menuOpensTheIgnoreList() throws Exception {
        PhoneState.fill();
        AppHost host = AppHost.start();
        host.top().findViewById(R.id.to_process).performClick();
        host.idle(10);
        Activity boost = host.top();
        assertEquals(BoostMainActivity.class, boost.getClass());
        rowShowing(boost.getWindow().getDecorView(), boost.getString(R.string.boost_memeory_item_title)).performClick();
        host.idle(10);
        Activity manager = host.top();
        assertEquals(ProcessManagerActivity.class, manager.getClass());

        ((FlatTitleLayout) manager.findViewById(R.id.process_manager_title)).getMenuButton().performClick();
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(menu.isShowing());
        rowShowing(menu.getContentView(), manager.getString(R.string.settings_whitelist_task)).performClick();
        host.idle(2);
        assertFalse(menu.isShowing());
        assertEquals(ProcessWhiteListActivity.class, host.top().getClass());
    }
}
