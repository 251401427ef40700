/*
 * Drives the unlock push path from start to end. Storage files and an installed package are set
 * up, a charging scan measures them, then stored push times are set back and the screen is cycled
 * so the service decides which notices to post. The helpers share the host and notification
 * manager fields. scanWhileCharging must run before unlock, because the notices depend on the
 * sizes the scan measured. The last phase follows the APK notice into the APK screen, deletes
 * files through its clean button and its details dialog, and then checks the junk notice.
 */
package com.alterel.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.view.View;

import com.alterel.functionactivity.AppAPKActivity;
import com.alterel.functionactivity.JunkManagerActivity;
import com.alterel.lite.AppHost;
import com.alterel.lite.AppStart;
import com.alterel.lite.R;
import com.alterel.prefs.AppSettings;
import com.ixvatra.security.main.NewSettingActivity;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.List;
import java.util.Timer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.util.ReflectionHelpers;

/**
 * The background scan (charging, screen off) measures junk and APK files; each later unlock with
 * the screen on tells the service, which pushes the APK notice (over 100 MB of APK files that can
 * go, at most every three days), the long-unused notice (seven days) and the junk notice (the
 * reminder's days and once a day), unless pushes are off in the settings. Days passing are
 * stored times set back.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UnlockPushJobTest {

    /**
     * Milliseconds in a day: 24 × 3600 × 1000 = 86,400,000. The L suffix makes the value a long,
     * so daysAgo's day count times DAY is computed in long.
     */
    private static final long DAY = 24 * 3600 * 1000L;
    /**
     * These are notification ids read through the notification manager shadow. The long-unused
     * notice and the junk notice are both found under JUNK_NOTICE.
     */
    private static final int JUNK_NOTICE = 0x111;
    private static final int APK_NOTICE = 0x113;

    private final Application app = RuntimeEnvironment.getApplication();
    private final NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    private AppHost host;

    /**
     * Makes a file of the given size without writing any data: setLength extends it, so 500 gives
     * 524,288,000 bytes. The parent directories are created first.
     */
    private static void file(File file, long megabytes) throws Exception {
        file.getParentFile().mkdirs();
        RandomAccessFile out = new RandomAccessFile(file, "rw");
        out.setLength(megabytes * 1024 * 1024);
        out.close();
    }

    /** Charging with the screen off: the background scan runs (its five-minute timer now) and ends. */
    private void scanWhileCharging() throws Exception {
        app.sendBroadcast(new Intent("android.intent.action.ACTION_POWER_CONNECTED"));
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        BgScanService scan = null;
        for (int i = 0; i < 20 && (scan = host.service(BgScanService.class)) == null; i++) {
            host.idle(1);
            Thread.sleep(100);
        }
        ((Timer) ReflectionHelpers.getField(scan, "timer")).schedule(new BgScanTimerTask(scan), 0);
        // Waits up to 60 rounds of 200 ms for the scan service to stop itself; the assert below
        // fails if it is still running.
        for (int i = 0; i < 60 && host.service(BgScanService.class) != null; i++) {
            host.idle(1);
            Thread.sleep(200);
        }
        assertNull("the scan ends", host.service(BgScanService.class));
        // Unplugging ends the charging state, so the screen-off in unlock does not meet the scan's
        // condition again.
        app.sendBroadcast(new Intent("android.intent.action.ACTION_POWER_DISCONNECTED"));
    }

    /**
     * The screen goes off, on and is unlocked; waits for the given notices (or six seconds, when
     * none are awaited: the unlock task waits one, the APK notice three more).
     */
    private void unlock(int... notices) throws Exception {
        // Clearing all notices first means the poll below sees only notices posted after this
        // unlock.
        nm.cancelAll();
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        host.idle(1);
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        // With no awaited ids, the loop runs exactly 12 rounds of 500 ms, which is the six
        // seconds. Otherwise it runs up to 60 rounds (30 s) and ends once shown equals the number
        // of ids. shown starts at -1 so the first round always runs.
        for (int i = 0, shown = -1; i < (notices.length == 0 ? 12 : 60) && (notices.length == 0 || shown < notices.length); i++) {
            host.idle(1);
            Thread.sleep(500);
            shown = 0;
            for (int id : notices) {
                shown += shadowOf(nm).getNotification(id) == null ? 0 : 1;
            }
        }
    }

    /**
     * Each argument is a number of days back from now, in this order: last APK push, long-unused
     * time, last junk reminder, last daily junk push. For example, 4 stores now − 345,600,000 ms
     * as the APK push time.
     */
    private void daysAgo(int apkPush, int longUnused, int junkReminder, int junkDaily) {
        long now = System.currentTimeMillis();
        AppSettings settings = AppSettings.getInstance(app);
        settings.setApkPushTime(now - apkPush * DAY);
        settings.setLongUnusedTime(now - longUnused * DAY);
        settings.setLastNotifyTime(now - junkReminder * DAY);
        settings.setJunkPushTime(now - junkDaily * DAY);
    }

    /**
     * Each click on the reminder icon flips pushes, so calls must pair up: the first call turns
     * pushes off and the second turns them back on.
     */
    private void togglePushesInSettings() {
        host.open(new Intent(app, NewSettingActivity.class));
        host.click(R.id.cache_reminder_icon);
        host.back();
    }

    /** The user taps the notice: the screen it opens. */
    private Class<?> tap(Notification notice) {
        // Opens the activity held by the notice's pending intent and returns that activity's
        // class.
        return host.open(shadowOf(notice.contentIntent).getSavedIntent()).getClass();
    }

    @Test
    public void unlocksBringTheApkLongUnusedAndJunkNoticesUnlessPushesAreOff() throws Exception {
        // Marks external storage as mounted before any files are placed under its directory.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        PackageInfo info = new PackageInfo();
        info.packageName = "com.instagram.android";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = info.packageName;
        // The package is registered so that its Android/data cache directory belongs to an
        // installed app; the 500 MB file there is what the junk notice reports.
        shadowOf(app.getPackageManager()).installPackage(info);
        File root = Environment.getExternalStorageDirectory();
        file(new File(root, "Android/data/com.instagram.android/cache/feed.bin"), 500);
        // A file that does not parse as an APK can go: it counts for the APK notice.
        file(new File(root, "Download/first.apk"), 60);

        host = AppHost.start();
        scanWhileCharging();

        // Pushes off: nothing comes, though every wait is over.
        togglePushesInSettings();
        // Every wait is past here: the APK push was 4 days ago (over three), the app unused for 8
        // (over seven), the reminder 5 days ago, the daily push 2 days ago. Only the switch can
        // hold the notices back.
        daysAgo(4, 8, 5, 2);
        // With no ids given, this waits the full six seconds before the absence checks.
        unlock();
        assertNull(shadowOf(nm).getNotification(JUNK_NOTICE));
        assertNull(shadowOf(nm).getNotification(APK_NOTICE));

        // Pushes on, eight days unused, the junk reminder not yet due: the long-unused notice,
        // and no APK notice for 60 MB.
        togglePushesInSettings();
        // Only the reminder changes, to 1 day, which keeps the junk-size notice back. The 60 MB of
        // APK files stays under the 100 MB limit.
        daysAgo(4, 8, 1, 2);
        unlock(JUNK_NOTICE);
        Notification notice = shadowOf(nm).getNotification(JUNK_NOTICE);
        assertNotNull("the long-unused notice", notice);
        assertEquals(app.getString(R.string.screenUnlock_tickerText), String.valueOf(notice.tickerText));
        assertNull(shadowOf(nm).getNotification(APK_NOTICE));
        assertEquals(JunkManagerActivity.class, tap(notice));
        // The main screen's storage dialog, under the junk screen, takes no tap.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // host.click throws an AssertionError when a view cannot be tapped; the message text shows
        // which refusal happened.
        try {
            host.click("Cancel");
            fail("the stopped main screen's dialog took the tap");
        } catch (AssertionError refused) {
            assertTrue(refused.getMessage(), refused.getMessage().contains("is not there"));
        }

        // 160 MB of APK files by the next scan; five days since the last junk reminder.
        file(new File(root, "Download/second.apk"), 100);
        scanWhileCharging();
        // Unused time is now one day, so the long-unused notice does not take JUNK_NOTICE. The
        // reminder at 5 days lets the junk notice use that id instead.
        daysAgo(4, 1, 5, 2);
        unlock(APK_NOTICE, JUNK_NOTICE);
        notice = shadowOf(nm).getNotification(APK_NOTICE);
        assertNotNull("the APK notice", notice);
        assertEquals("2 APK files can be deleted, 160MB to free", String.valueOf(notice.tickerText));
        assertEquals(AppAPKActivity.class, tap(notice));
        // The APK screen lists both, ticked; the user unticks the second and cleans: the first goes.
        for (int i = 0; i < 30 && (host.texts().contains("Stop") || !host.texts().contains("second.apk")); i++) {
            host.idle(1);
            Thread.sleep(100);
        }
        View second = AppHost.find(host.top().getWindow().getDecorView(), "second.apk");
        // Writes the screen to a PNG under target; this step asserts nothing.
        AppStart.Host.writePng(host.top().getWindow().getDecorView(), new File("target/apk_screen.png"));
        ((View) second.getParent().getParent().getParent()).findViewById(R.id.check).performClick();
        host.click(R.id.data_clean_click_button);
        // Confirms the clean dialog by the app's positive button text.
        host.click(app.getString(R.string.positive_btn_text));
        for (int i = 0; i < 20 && new File(root, "Download/first.apk").exists(); i++) {
            host.idle(1);
            Thread.sleep(100);
        }
        assertFalse(new File(root, "Download/first.apk").exists());
        assertTrue(new File(root, "Download/second.apk").exists());
        // Rescanned, its row's tap opens its details, readable, with worded buttons; Delete deletes it.
        host.click("Rescan");
        for (int i = 0; i < 30 && (host.texts().contains("Stop") || !host.texts().contains("second.apk")); i++) {
            host.idle(1);
            Thread.sleep(100);
        }
        host.click("second.apk");
        // The last view the window manager shadow holds is taken as the newest window, which is
        // the details dialog.
        List<View> windows = ((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE))).getViews();
        View detail = windows.get(windows.size() - 1);
        AppStart.Host.writePng(detail, new File("target/apk_detail.png"));
        // Each listed view must pass AppHost.assertReadable: the name, the 100MB size, the
        // not-installed type, the unknown version, the full path, the date and both buttons.
        AppHost.assertReadable(detail, AppHost.find(detail, "second.apk"), AppHost.find(detail, "100MB"),
                AppHost.find(detail, app.getString(R.string.fm_list_apk_type_not_installed)),
                AppHost.find(detail, app.getString(R.string.unknown_app_version)),
                AppHost.find(detail, new File(root, "Download/second.apk").getPath()),
                detail.findViewById(R.id.dialog_standard_detail_apk_date),
                AppHost.find(detail, "Cancel"), AppHost.find(detail, "Delete"));
        // A tap on the clean button beneath the shown details must be refused with the
        // under-its-shown-dialog message.
        try {
            host.click(R.id.data_clean_click_button);
            fail("the tap went under the details");
        } catch (AssertionError refused) {
            assertTrue(refused.getMessage(), refused.getMessage().contains("under its shown dialog"));
        }
        host.click("Delete");
        for (int i = 0; i < 20 && new File(root, "Download/second.apk").exists(); i++) {
            host.idle(1);
            Thread.sleep(100);
        }
        assertFalse(new File(root, "Download/second.apk").exists());
        // The junk notice posted by the same unlock is still present after the whole APK flow.
        notice = shadowOf(nm).getNotification(JUNK_NOTICE);
        assertNotNull("the junk notice", notice);
        assertEquals("500 MB of junk found", String.valueOf(notice.tickerText));
        assertEquals(JunkManagerActivity.class, tap(notice));
    }
}
