/*
 * Drives several junk scanners against files written under Robolectric's external storage
 * directory and checks what they report. Each scanner runs through run(), which puts it alone on a
 * TaskBus and waits until the bus listener sees state 2. The one exception is the leftover check,
 * where CacheScanner.scan runs on the test thread. The Messages callback records every message, so
 * a test can afterwards pick the objects of one message kind, or of one kind and arg1. Whitelist
 * entries go into WhiteListManager before the scan that must honour them.
 */
package com.alterel.scan3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Environment;

import com.alterel.func.process.ProcessModel;
import com.alterel.junk.engine.IJunkRequest;
import com.alterel.settings.WhiteListManager;
import com.drarivik.cleaner.bean.AppJunkInfo;
import com.drarivik.cleaner.bean.JunkFileInfo;
import com.ixvatra.security.MoSecurityApplication;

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
 * Rules of the junk scans that the junk screen's tests (JunkCleanJobTest, CloudResidualJobTest)
 * do not reach: whitelisted app caches and leftover folders are left out, the thumbnails and the
 * lost file pieces are each found as one item of their total size, and a stop ends a scan at once.
 */
@RunWith(RobolectricTestRunner.class)
public class JunkScanJobTest {

    private File root;

    /** Keeps every message a scan sends. */
    static class Messages implements ScanCallback {
        /**
         * The list is synchronized because scans post from the bus thread; arg2 is not kept.
         */
        final List<Object[]> all = Collections.synchronizedList(new ArrayList<Object[]>());

        @Override
        public void onMessage(int what, int arg1, int arg2, Object obj) {
            all.add(new Object[] { what, arg1, obj });
        }

        /**
         * Returns the objects of every message with this what, skipping messages that carried no
         * object; the list is locked while read, as iterating a synchronizedList requires.
         */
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

        /**
         * Unlike objects(what), this keeps messages whose object is null, and it matches on both
         * what and arg1.
         */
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
        // The shadowed external storage is marked mounted before root is read, so every test file
        // lies on a mounted card.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        root = Environment.getExternalStorageDirectory();
    }

    private void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        shadowOf(MoSecurityApplication.getInstance().getPackageManager()).installPackage(info);
    }

    private static File write(File file, int size) throws Exception {
        // Missing parent folders are created first, then size zero bytes are written, so the file
        // length is exactly size.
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
                // State 2 is the bus's finished state and only it opens the latch, so a scan that
                // reports but never finishes fails the 20 second assertion.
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
    public void whitelistedCachesAndLeftoverFoldersAreLeftOut() throws Exception {
        // Both apps are installed, so their caches belong to known apps; com.gone.app and
        // com.gone.kept stay uninstalled, which makes their folders leftovers.
        install("com.example.game");
        install("com.example.kept");
        write(new File(root, "Android/data/com.example.game/cache/a.bin"), 3000);
        write(new File(root, "Android/data/com.example.game/cache/img/b.bin"), 2000);
        write(new File(root, "Android/data/com.example.kept/cache/c.bin"), 500);
        write(new File(root, "Android/data/com.gone.app/files/old.dat"), 4000);
        write(new File(root, "Android/data/com.gone.kept/files/old.dat"), 100);
        // com.example.kept's cache and com.gone.kept's leftover folder are whitelisted, so each of
        // the two scans must report one item fewer.
        WhiteListManager.addCacheItem(model("com.example.kept"));
        WhiteListManager.addResidualItem(model("com.gone.kept"));

        SdCacheScanTask scan = new SdCacheScanTask();
        // 0x10 asks for the standard caches (0x20 alone, the advanced scan, finds none of them).
        scan.setScanMask(0x10);
        Messages items = new Messages();
        scan.setItemCallback(items);
        run(scan);
        // Message 32 carries one AppJunkInfo per app cache. Only the game's remains, and it sums
        // a.bin with the nested img/b.bin: 3000 + 2000 = 5000 bytes.
        List<Object> caches = items.objects(32);
        assertEquals(1, caches.size());
        assertEquals("com.example.game", ((AppJunkInfo) caches.get(0)).getPackageName());
        assertEquals(5000, ((AppJunkInfo) caches.get(0)).getSize());

        CacheScanner scanner = new CacheScanner(new RubbishFileScanTask());
        Messages messages = new Messages();
        scanner.setHandler(messages);
        // This is called directly on the test thread with no cancel signal, so all its messages
        // are in before the next line reads them.
        scanner.scan(null);
        List<Object> leftovers = messages.objects(6);
        assertEquals(1, leftovers.size());
        // The leftover is reported as the app's whole folder under Android/data, not as the
        // old.dat file inside it.
        assertEquals(new File(root, "Android/data/com.gone.app").getAbsolutePath(),
                ((JunkFileInfo) leftovers.get(0)).getFilePath());
    }

    @Test
    public void thumbnailsAndLostFilePiecesAreEachFoundAsOneItemOfTheirTotalSize() throws Exception {
        write(new File(root, "DCIM/.thumbnails/1.jpg"), 50);
        write(new File(root, "DCIM/.thumbnails/2.jpg"), 60);
        write(new File(root, "LOST.DIR/0001"), 800);
        write(new File(root, "LOST.DIR/0002"), 200);

        ApkScanner scan = new ApkScanner();
        Messages messages = new Messages();
        scan.setCallback(messages);
        run(scan);
        // The thumbnails come as message 8 with arg1 3, as one TEMPFOLDER item of 50 + 60 = 110
        // bytes.
        JunkFileInfo thumbnails = (JunkFileInfo) messages.objects(8, 3).get(0);
        assertEquals(110, thumbnails.getSize());
        assertEquals(IJunkRequest.EM_JUNK_DATA_TYPE.TEMPFOLDER, thumbnails.getJunkDataType());

        SysFixedCacheScanTask lost = new SysFixedCacheScanTask();
        Messages pieces = new Messages();
        lost.setCallback(pieces);
        run(lost);
        // Message 3 carries the lost pieces as a single AppJunkInfo of 800 + 200 = 1000 bytes.
        List<Object> found = pieces.objects(3);
        assertEquals(1, found.size());
        assertEquals(1000, ((AppJunkInfo) found.get(0)).getSize());
    }

    @Test
    public void aStopEndsTheScanAtOnce() throws Exception {
        // Three hundred nested folder chains make the walk long enough that it is still running
        // when the stop comes.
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
        // resume() is the call that stops the bus here, as it is in TaskBusTest; the scan must
        // then report -1 within two seconds.
        bus.resume();
        assertTrue(ended.await(2, TimeUnit.SECONDS));
    }
}
