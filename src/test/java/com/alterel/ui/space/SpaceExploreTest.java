package com.alterel.ui.space;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Environment;

import com.alterel.functionactivity.SpaceManagerActivity;
import com.alterel.lite.R;
import com.alterel.ui.space.newitem.JunkItemAdapter;
import com.alterel.ui.space.scan.SpaceScanManager;
import com.ixvatra.security.main.NewMainActivity;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowStatFs;

@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(shadows = {SpacePhone.NativeLibrary.class, SpacePhone.NativeListing.class})
public class SpaceExploreTest {
    @org.robolectric.annotation.Implements(com.ixvatra.security.util.LibraryLoader.class)
    public static class Lib {
        @org.robolectric.annotation.Implementation
        public void loadLibrary(String name) {
        }
    }
    static File file(String dir, String name, long size) throws Exception {
        File d = new File(Environment.getExternalStorageDirectory(), dir);
        d.mkdirs();
        File f = new File(d, name);
        RandomAccessFile r = new RandomAccessFile(f, "rw");
        r.setLength(size);
        r.close();
        return f;
    }

    @Test
    public void explore() throws Exception {
        SpacePhone.setUp();
        SpacePhone.file("Movies", "holiday.mp4", 30L << 20, "video/mp4", 3, 50L);
        SpacePhone.file("Download", "game.apk", 4096, "application/vnd.android.package-archive", 0, 60L);
        SpacePhone.file("DCIM/Camera", "a.jpg", 50000, "image/jpeg", 1, 100L);
        SpacePhone.file("DCIM/Camera", "b.jpg", 51000, "image/jpeg", 1, 101L);
        SpacePhone.install("com.example.old", "Old");
        SpacePhone.file("Android/data/com.example.old/cache", "c.bin", 2048, "application/octet-stream", 0, 70L);
        System.out.println("XX paths=" + new com.alterel.common.StoragePaths().getMountedPaths() + " native=" + com.alterel.common.NativeLibLoader.loadLibrary(true) + " en=" + com.alterel.prefs.AppSettings.getInstance(RuntimeEnvironment.getApplication()).isBigFileScanEnabled()+ " ext=" + Environment.getExternalStorageDirectory());
        com.alterel.scan3.ScanCallback cb = new com.alterel.scan3.ScanCallback() { public void onMessage(int w, int a1, int a2, Object o) { System.out.println("XX bf " + w + " " + o); } };

        NewMainActivity main = Robolectric.buildActivity(NewMainActivity.class).setup().get();
        main.findViewById(R.id.to_storage).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        SpaceManagerActivity space = Robolectric.buildActivity(SpaceManagerActivity.class, next).setup().get();
        SpaceScanManager scanner = SpaceScanManager.getInstance(space);
        Intent svc;
        while ((svc = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            System.out.println("XX service " + svc);
            if (svc.getComponent().getClassName().equals(com.alterel.service.LocalService.class.getName()))
                Robolectric.buildIntentService(com.alterel.service.LocalService.class, svc).create().handleIntent();
        }
        for (int i = 0; i < 300 && !space.findViewById(R.id.result_header).isShown(); i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        for (java.util.Map.Entry<Thread, StackTraceElement[]> e : Thread.getAllStackTraces().entrySet()) { String st = java.util.Arrays.toString(e.getValue()); if (st.contains("photo") || st.contains("Photo") || st.contains("Hash")) System.out.println("XX thread " + e.getKey().getName() + " " + st.replace(", ", "\nXX   ")); }
        java.lang.reflect.Field ff = SpaceScanManager.class.getDeclaredField("loadingFlags"); ff.setAccessible(true);
        System.out.println("XX flags=" + ff.get(scanner));
        Object jsm = com.alterel.ui.space.scan.JunkScanManager.getInstance(null, null);
        for (String n : new String[]{"groupedApps","fileItems","directoryItems","cacheItems"}) { java.lang.reflect.Field f2 = jsm.getClass().getDeclaredField(n); f2.setAccessible(true); System.out.println("XX " + n + "=" + f2.get(jsm)); }
        System.out.println("XX loading=" + scanner.isLoading() + " shown=" + space.findViewById(R.id.result_header).isShown());
        Object[] groups = {scanner.summaryGroup, scanner.uninstalledGroup, scanner.apkGroup, scanner.uselessAppGroup, scanner.largeFileGroup, scanner.cacheGroup, scanner.residueGroup};
        for (Object g : groups) {
            if (g == null) { System.out.println("XX null"); continue; }
            JunkItemAdapter a = (JunkItemAdapter) g;
            if (a.getItems() != null) for (Object o : a.getItems()) System.out.println("XX   item " + o + (o instanceof com.alterel.functionfragment.JunkItem ? " v=" + ((com.alterel.functionfragment.JunkItem) o).getVariant() + " size=" + ((com.alterel.functionfragment.JunkItem) o).getSize() : ""));
            System.out.println("XX " + g.getClass().getSimpleName() + " items=" + a.getItemCount() + " size=" + a.getTotalSize() + " long=" + a.canLongClick());
        }
        for (Object g : scanner.getItems(false)) System.out.println("XX shown " + g.getClass().getSimpleName());
    }
}
