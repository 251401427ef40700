/*
 * Creates three files through SpacePhone, of 30 MB, 15 MB and 5 MB, runs a BigFileScanTask alone
 * on a TaskBus, and collects every JunkFileInfo it reports. The callback keeps messages with what
 * 16 and opens the latch on what 2, which the test takes as the scan's end. Sorting the collected
 * items by their own ordering must then put the 30 MB film before the 15 MB backup. The 5 MB file,
 * below the 10 MB limit, must be absent.
 */
package com.alterel.scan3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alterel.junk.engine.IJunkRequest;
import com.alterel.ui.space.SpacePhone;
import com.drarivik.cleaner.bean.JunkFileInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** The big-file scan lists the files of 10 MB and more that the media store knows, largest first. */
@RunWith(RobolectricTestRunner.class)
public class BigFileScanJobTest {

    @Test
    public void filesAboveTheLimitAreListedLargestFirst() throws Exception {
        SpacePhone.setUp();
        File film = SpacePhone.file("Movies", "holiday.mp4", 30L << 20, "video/mp4", 3, 50L);
        File backup = SpacePhone.file("Backup", "phone.zip", 15L << 20, "application/zip", 0, 60L);
        SpacePhone.file("Download", "small.zip", 5L << 20, "application/zip", 0, 70L);

        // The list is synchronized because the callback runs on the bus's thread while the test
        // thread copies the list afterwards.
        final List<JunkFileInfo> found = Collections.synchronizedList(new ArrayList<JunkFileInfo>());
        final CountDownLatch done = new CountDownLatch(1);
        BigFileScanTask scan = new BigFileScanTask();
        scan.setCallback(new ScanCallback() {
            @Override
            public void onMessage(int what, int arg1, int arg2, Object obj) {
                if (what == 16 && obj instanceof JunkFileInfo) {
                    found.add((JunkFileInfo) obj);
                } else if (what == 2) {
                    done.countDown();
                }
            }
        });
        TaskBus bus = new TaskBus();
        bus.enqueue(scan);
        bus.start();
        // The test fails rather than hangs if the end message does not arrive within 20 seconds.
        assertTrue(done.await(20, TimeUnit.SECONDS));

        List<JunkFileInfo> listed = new ArrayList<JunkFileInfo>(found);
        // The order comes from JunkFileInfo's own compareTo, not from the order in which the items
        // arrived.
        Collections.sort(listed);
        assertEquals(2, listed.size());
        assertEquals(film.getAbsolutePath(), listed.get(0).getFilePath());
        assertEquals(30L << 20, listed.get(0).getSize());
        assertEquals(backup.getAbsolutePath(), listed.get(1).getFilePath());
        assertEquals(IJunkRequest.EM_JUNK_DATA_TYPE.BIGFILE, listed.get(1).getJunkDataType());
    }
}
