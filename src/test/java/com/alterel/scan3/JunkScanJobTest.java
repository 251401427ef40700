package com.alterel.scan3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Environment;

import com.alterel.func.process.ProcessModel;
import com.alterel.junk.engine.IJunkRequest;
import com.alterel.model.APKModel;
import com.alterel.settings.WhiteListManager;
import com.drarivik.cleaner.bean.AppJunkInfo;
import com.drarivik.cleaner.bean.JunkFileInfo;
import com.ixvatra.security.MoSecurityApplication;
import com.ixvatra.security.ProcessRole;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The junk scans on files and apps that the test makes: app caches on the SD card, leftover
 * folders of removed apps, broken APK files, temp and log files, old thumbnails and the lost file
 * pieces, each found with its size and whitelisted ones left out; a stop ends a scan at once.
 */
@RunWith(RobolectricTestRunner.class)
public class JunkScanJobTest {

    private File root;

    /** Keeps every message a scan sends. */
    static class Messages implements ScanCallback {
        final List<Object[]> all = Collections.synchronizedList(new ArrayList<Object[]>());

        @Override
        public void onMessage(int what, int arg1, int arg2, Object obj) {
            all.add(new Object[] { what, arg1, obj });
        }

        List<Object> objects(int what) {
            List<Object> out = new ArrayList<Object>();
            synchronized (all) {
                for (Object[] m : all) {
                    if ((Integer) m[0] == what && m[2] != null) {
                        out.add(m[2]);
                    }
                }
            }
            return out;
        }

        List<Object> objects(int what, int arg1) {
            List<Object> out = new ArrayList<Object>();
            synchronized (all) {
                for (Object[] m : all) {
                    if ((Integer) m[0] == what && (Integer) m[1] == arg1) {
                        out.add(m[2]);
                    }
                }
            }
            return out;
        }
    }

    @Before
    public void setUp() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        root = Environment.getExternalStorageDirectory();
        // The whitelists live behind the service process's provider; one JVM here holds every
        // process, so the scans run as the service process, where that provider answers.
        ProcessRole.initProcess("com.alterel.lite" + ProcessRole.serviceSuffix);
    }

    @After
    public void backToTheUiProcess() {
        ProcessRole.initProcess("com.alterel.lite");
    }

    private void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        shadowOf(MoSecurityApplication.getInstance().getPackageManager()).installPackage(info);
    }

    private static File write(File file, int size) throws Exception {
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        out.write(new byte[size]);
        out.close();
        return file;
    }

    /** Runs the scan on a task bus, as the engine does, until the bus has finished. */
    private static void run(JunkScanner scan) throws Exception {
        TaskBus bus = new TaskBus();
        final CountDownLatch done = new CountDownLatch(1);
        bus.setListener(new TaskBusListener() {
            @Override
            public void onStateChanged(int srcState, int dstState) {
                if (dstState == 2) {
                    done.countDown();
                }
            }

            @Override
            public void onTaskDropped(JunkScanner task) {
            }
        });
        bus.enqueue(scan);
        bus.start();
        assertTrue("the scan ends", done.await(20, TimeUnit.SECONDS));
    }

    private static ProcessModel model(String packageName) {
        ProcessModel model = new ProcessModel();
        model.setPackageName(packageName);
        return model;
    }

    @Test
    public void appCachesOnTheCardAreFoundWithTheirSizeButNotWhitelistedOnes() throws Exception {
        install("com.example.game");
        install("com.example.kept");
        write(new File(root, "Android/data/com.example.game/cache/a.bin"), 3000);
        write(new File(root, "Android/data/com.example.game/cache/img/b.bin"), 2000);
        write(new File(root, "Android/data/com.example.game/files/save.dat"), 7000);
        write(new File(root, "Android/data/com.example.kept/cache/c.bin"), 500);
        WhiteListManager.addCacheItem(model("com.example.kept"));

        SdCacheScanTask scan = new SdCacheScanTask();
        // 0x10 asks for the standard caches (0x20 alone is the advanced scan, typed SDCACHE_ADV).
        scan.setScanMask(0x10);
        Messages items = new Messages();
        scan.setItemCallback(items);
        run(scan);

        List<Object> found = items.objects(32);
        assertEquals(1, found.size());
        AppJunkInfo cache = (AppJunkInfo) found.get(0);
        assertEquals("com.example.game", cache.getPackageName());
        assertEquals(5000, cache.getSize());
        assertEquals(IJunkRequest.EM_JUNK_DATA_TYPE.SDCACHE, cache.getJunkDataType());
        assertTrue(cache.isCheck());
    }

    @Test
    public void leftoverFoldersOfRemovedAppsAreFoundButNotOfInstalledOrWhitelistedOnes() throws Exception {
        install("com.example.game");
        write(new File(root, "Android/data/com.example.game/files/save.dat"), 100);
        write(new File(root, "Android/data/com.gone.app/files/old.dat"), 4000);
        write(new File(root, "Android/data/com.gone.kept/files/old.dat"), 100);
        WhiteListManager.addResidualItem(model("com.gone.kept"));

        CacheScanner scanner = new CacheScanner(new RubbishFileScanTask());
        Messages messages = new Messages();
        scanner.setHandler(messages);
        scanner.scan(null);

        List<Object> found = messages.objects(6);
        assertEquals(1, found.size());
        JunkFileInfo leftover = (JunkFileInfo) found.get(0);
        assertEquals(new File(root, "Android/data/com.gone.app").getAbsolutePath(), leftover.getFilePath());
        assertEquals(4000, leftover.getSize());
        assertEquals(IJunkRequest.EM_JUNK_DATA_TYPE.APPLEFTOVER, leftover.getJunkDataType());
    }

    @Test
    public void brokenApkFilesTempLogFilesAndThumbnailsAreFoundWithTheirSizes() throws Exception {
        write(new File(root, "Download/broken.apk"), 1200);
        write(new File(root, "Download/part.tmp"), 300);
        write(new File(root, "logs/app.log"), 700);
        write(new File(root, "DCIM/.thumbnails/1.jpg"), 50);
        write(new File(root, "DCIM/.thumbnails/2.jpg"), 60);
        write(new File(root, "Download/keep.txt"), 999);

        ApkScanner scan = new ApkScanner();
        Messages messages = new Messages();
        scan.setCallback(messages);
        run(scan);

        List<Object> apks = messages.objects(5);
        assertEquals(1, apks.size());
        APKModel apk = (APKModel) apks.get(0);
        assertTrue(apk.isBroken());
        assertTrue("a broken file is cleaned by default", apk.isChecked());
        assertEquals(1200, apk.getSize());

        assertEquals(300, ((JunkFileInfo) messages.objects(8, 1).get(0)).getSize());
        assertEquals(700, ((JunkFileInfo) messages.objects(8, 2).get(0)).getSize());
        JunkFileInfo thumbnails = (JunkFileInfo) messages.objects(8, 3).get(0);
        assertEquals(110, thumbnails.getSize());
        assertEquals(IJunkRequest.EM_JUNK_DATA_TYPE.TEMPFOLDER, thumbnails.getJunkDataType());
        assertFalse(messages.objects(-1, 0).isEmpty());
    }

    @Test
    public void lostFilePiecesAreFoundAsTheFixedSystemCache() throws Exception {
        write(new File(root, "LOST.DIR/0001"), 800);
        write(new File(root, "LOST.DIR/0002"), 200);

        SysFixedCacheScanTask scan = new SysFixedCacheScanTask();
        Messages messages = new Messages();
        scan.setCallback(messages);
        run(scan);

        List<Object> found = messages.objects(3);
        assertEquals(1, found.size());
        assertEquals(1000, ((AppJunkInfo) found.get(0)).getSize());
    }

    @Test
    public void aStopEndsTheScanAtOnce() throws Exception {
        for (int i = 0; i < 300; i++) {
            write(new File(root, "deep/d" + i + "/a/b/c/f.tmp"), 10);
        }
        ApkScanner scan = new ApkScanner();
        final CountDownLatch started = new CountDownLatch(1);
        final CountDownLatch ended = new CountDownLatch(1);
        scan.setCallback(new ScanCallback() {
            @Override
            public void onMessage(int what, int arg1, int arg2, Object obj) {
                // 7 opens every scan (1 now only tells that there is no storage to scan).
                if (what == 7) {
                    started.countDown();
                } else if (what == -1) {
                    ended.countDown();
                }
            }
        });
        TaskBus bus = new TaskBus();
        bus.enqueue(scan);
        bus.start();
        assertTrue(started.await(10, TimeUnit.SECONDS));
        bus.resume();
        assertTrue(ended.await(2, TimeUnit.SECONDS));
    }
}
