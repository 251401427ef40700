/*
 * Drives the storage monitor with screen-off, screen-on and user-present broadcasts, then looks
 * for the low-storage notification by its id. The disk helper gives the external storage directory
 * and the data directory the same statistics, so either path the monitor reads sees the same
 * numbers. A first unlock with 12 of 32 GB free must post nothing. A second unlock, with 1 GB free
 * of about 33 GB, must post the notice; its ticker names the percentage and its content intent
 * opens SpaceManagerActivity.
 */
package com.alterel.funcrecommend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;

import com.alterel.functionactivity.SpaceManagerActivity;
import com.alterel.lite.AppHost;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

/**
 * Each unlock has the storage monitor check the phone's storage; a disk at least 95 % used with
 * less than 2 GB free (the shared storage on the data partition) brings the low-storage notice,
 * whose tap opens the space manager.
 */
@RunWith(RobolectricTestRunner.class)
public class StorageMonitorTest {

    /**
     * Notification id under which the test expects the low-storage notice.
     */
    private static final int LOW_STORAGE_NOTICE = 273;

    private final Application app = RuntimeEnvironment.getApplication();
    private final NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

    /** The phone's disk, as AppHost.machine() gives it: the data partition with the shared storage on it. */
    private static void disk(int blocks, int free) {
        // blocks and free are counts of ShadowStatFs.BLOCK_SIZE blocks; free is passed as both the
        // free and the available count.
        for (File dir : new File[] {Environment.getExternalStorageDirectory(), Environment.getDataDirectory()}) {
            ShadowStatFs.registerStats(dir, blocks, free, free);
        }
    }

    /** The screen goes on and is unlocked; the check's notice comes three seconds after it. */
    private void unlock(AppHost host) throws Exception {
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        // Idling between off and on lets the screen-off broadcast be handled before the unlock
        // ones.
        host.idle(1);
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        // Polls up to 12 rounds of one idle plus 300 ms, stopping as soon as the notice shows; on
        // a disk with room it always waits the full time.
        for (int i = 0; i < 12 && shadowOf(nm).getNotification(LOW_STORAGE_NOTICE) == null; i++) {
            host.idle(1);
            Thread.sleep(300);
        }
    }

    @Test
    public void aFullDiskBringsTheLowStorageNoticeWhichOpensTheSpaceManager() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowEnvironment.setIsExternalStorageEmulated(true);
        // Blocks per gigabyte, so the sizes below read in gigabytes.
        int gigabyte = (1 << 30) / ShadowStatFs.BLOCK_SIZE;
        disk(32 * gigabyte, 12 * gigabyte);
        AppHost host = AppHost.start();

        unlock(host);
        // At 20 of 32 GB used (62.5 %) with 12 GB free, neither limit is reached.
        assertNull("a phone with room", shadowOf(nm).getNotification(LOW_STORAGE_NOTICE));

        // 97 % used, 1 GB free.
        disk(100 * gigabyte / 3, gigabyte);
        unlock(host);
        Notification notice = shadowOf(nm).getNotification(LOW_STORAGE_NOTICE);
        assertNotNull("the low-storage notice", notice);
        // Used share is (33.33 − 1) / 33.33 ≈ 0.97, shown as 97%.
        assertEquals("Phone storage is 97% full", String.valueOf(notice.tickerText));
        // host.open starts the activity the saved intent names, so the class shows where a tap on
        // the notice lands.
        assertEquals(SpaceManagerActivity.class, host.open(shadowOf(notice.contentIntent).getSavedIntent()).getClass());
    }
}
