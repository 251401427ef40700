/*
 * Plays the whole junk notice path on AppHost. The setup has two installed apps with caches of 120
 * MB and 30 MB, 5 MB of saved app files, and a card reported 60% full. Charging with the screen
 * off starts BgScanService; after five host minutes its timer task is run at once, and the service
 * then stops. Opening the first app brings up NotifyJunkCleanActivity with a dialog whose positive
 * button deletes the cache. Its "Clean more" button opens the junk screen, whose header total must
 * equal the sum of its visible row sizes. Every wait is a bounded poll that idles the host and
 * sleeps.
 */
package com.alterel.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alterel.functionactivity.NotifyJunkCleanActivity;
import com.alterel.lite.AppHost;
import com.alterel.lite.R;
import com.ixvatra.security.util.MyAlertDialog;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.List;
import java.util.Timer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.util.ReflectionHelpers;

/**
 * While the phone charges with the screen off, the background scan measures the apps' caches on
 * the card; when the user later opens an app whose cache is over the notice threshold (100 MB at
 * first), the junk notice asks to free it, and "Free it" deletes that cache; "Clean more" then
 * opens the junk screen, whose total is that of the junk it lists.
 */
@RunWith(RobolectricTestRunner.class)
public class JunkNoticeJobTest {

    private static final String APP = "com.instagram.android";

    @Test
    public void aBigAppCacheIsNoticedWhenTheAppOpensAndFreeItDeletesIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        PackageInfo info = new PackageInfo();
        info.packageName = APP;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = APP;
        info.applicationInfo.nonLocalizedLabel = "Instagram";
        shadowOf(app.getPackageManager()).installPackage(info);
        File cache = new File(Environment.getExternalStorageDirectory(), "Android/data/" + APP + "/cache/feed.bin");
        cache.getParentFile().mkdirs();
        RandomAccessFile file = new RandomAccessFile(cache, "rw");
        // setLength makes a 120 MB file without writing its bytes, which puts it above the 100 MB
        // threshold.
        file.setLength(120L * 1024 * 1024);
        file.close();
        // Another app's smaller cache, and storage 60% full.
        info = new PackageInfo();
        info.packageName = "com.example.maps";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = info.packageName;
        info.applicationInfo.nonLocalizedLabel = "Maps";
        shadowOf(app.getPackageManager()).installPackage(info);
        File tiles = new File(Environment.getExternalStorageDirectory(), "Android/data/com.example.maps/cache/tiles.bin");
        tiles.getParentFile().mkdirs();
        file = new RandomAccessFile(tiles, "rw");
        // At 30 MB, below the threshold, this cache gets no notice of its own, but it is listed on
        // the junk screen.
        file.setLength(30L * 1024 * 1024);
        file.close();
        // Beside its cache, Maps keeps the maps the user saved: app files, not junk.
        File saved = new File(Environment.getExternalStorageDirectory(), "Android/data/com.example.maps/files/city.map");
        saved.getParentFile().mkdirs();
        file = new RandomAccessFile(saved, "rw");
        file.setLength(5L * 1024 * 1024);
        file.close();
        // The card has 1000000 blocks with 400000 free and available, so 600000 / 1000000 = 60% is
        // used.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000000, 400000, 400000);

        AppHost host = AppHost.start();
        // Charging, then the screen goes off: the background scan service is started.
        app.sendBroadcast(new Intent("android.intent.action.ACTION_POWER_CONNECTED"));
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        BgScanService scan = null;
        // Polls up to 20 rounds, each of one host idle and 100 ms, for the service to exist.
        for (int i = 0; i < 20 && (scan = host.service(BgScanService.class)) == null; i++) {
            host.idle(1);
            Thread.sleep(100);
        }
        assertNotNull(scan);
        // Its timer runs the scan five minutes later (java.util.Timer keeps the wall clock, which
        // the test does not wait for): the phone's five minutes pass, then the task is handed to it.
        // (The junk screen reuses a junk scan younger than five minutes, here the main screen's.)
        host.idle(300);
        ((Timer) ReflectionHelpers.getField(scan, "timer")).schedule(new BgScanTimerTask(scan), 0);
        // Waits up to 60 rounds of 200 ms for the service to stop, which the assertion below takes
        // as the scan's end.
        for (int i = 0; i < 60 && host.service(BgScanService.class) != null; i++) {
            host.idle(1);
            Thread.sleep(200);
        }
        assertNull("the scan ends and its service stops", host.service(BgScanService.class));

        // Later the user turns the screen on and opens the app.
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        // The notice is expected only after the screen is on, the user is present and the app is
        // opened, in that order.
        host.open(new Intent(Intent.ACTION_MAIN).setClassName(APP, APP + ".MainActivity"));
        for (int i = 0; i < 60 && !(host.top() instanceof NotifyJunkCleanActivity); i++) {
            host.idle(1);
            Thread.sleep(200);
        }
        assertTrue(host.top() instanceof NotifyJunkCleanActivity);
        MyAlertDialog dialog = (MyAlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The cache counts once: the scan's process ended when its service stopped, so the scan
        // that the stop cancelled reports no more.
        String message = ((TextView) dialog.findViewById(R.id.alert_message)).getText().toString();
        // The pattern fixes both the label taken from nonLocalizedLabel and the size given in
        // whole MB.
        assertTrue(message, message.matches("Instagram has 120MB of cache. Clean it now\\?"));
        assertEquals("Free it", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The deletion happens after the click returns, so the file's existence is polled up to 50
        // rounds of 50 ms.
        for (int i = 0; i < 50 && cache.exists(); i++) {
            host.idle(1);
            Thread.sleep(50);
        }
        assertFalse(cache.exists());

        // "Clean more" opens the junk screen. Once its scan and the space scan it starts have
        // ended, its header's total is that of the junk it lists: Maps' cache in its row, Maps'
        // saved maps (the space scan's software files) in the Storage row only. It lists no
        // deleted cache.
        host.click("Clean more");
        // Ten rounds of one host idle and 300 ms give both scans time to finish; no end signal is
        // awaited.
        for (int i = 0; i < 10; i++) {
            host.idle(1);
            Thread.sleep(300);
        }
        View screen = host.top().getWindow().getDecorView();
        String found = ((TextView) screen.findViewById(R.id.junk_standard_totalfound)).getText().toString();
        // The header and the rows may round differently, so they need only agree within 0.1 MB.
        assertEquals(found, rows(screen), megabytes(found), 0.1);
        List<String> texts = host.texts();
        // The text right after the Storage label is that row's size: the 5 MB of saved maps.
        assertEquals("5.00MB", texts.get(texts.indexOf("Storage") + 1));
        assertFalse("the deleted cache is not listed", host.texts().contains("Instagram"));
    }

    /** The sizes that the junk list's rows (and its Storage row) show, in MB. */
    private static double rows(View view) {
        // A hidden view and all its children add nothing, so rows under a collapsed group are not
        // counted.
        if (!view.isShown()) {
            return 0;
        }
        // Only views with the file_size or advanced_size ids are read as sizes; any other view is
        // walked into if it is a group.
        if (view.getId() == R.id.file_size || view.getId() == R.id.advanced_size) {
            return megabytes(((TextView) view).getText().toString());
        }
        double sum = 0;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            sum += rows(((ViewGroup) view).getChildAt(i));
        }
        return sum;
    }

    private static double megabytes(String size) {
        // Everything but digits and dots is stripped before parsing; a text with no digits makes
        // parseDouble throw.
        double value = Double.parseDouble(size.replaceAll("[^0-9.]", ""));
        // The value is scaled by its unit suffix: 1.5GB gives 1536, 512KB gives 0.5, and MB or no
        // suffix is taken as is.
        return size.endsWith("GB") ? value * 1024 : size.endsWith("KB") ? value / 1024 : value;
    }
}
