/*
 * Checks the two sources that feed the photo screens, using files created under Robolectric's
 * external storage. The first test walks a folder tree with MediaScanner in batches of two and
 * counts what the callback receives. The second test builds a MediaFileList from paths alone and
 * reads its "camera" group and its total size.
 */
package com.alterel.photomanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * What the photo screens are fed: the grid's loader finds the pictures and videos of a folder and
 * its sub-folders in batches, and the similar-photo scan takes the camera folder's photos.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MediaScannerTest {

    /**
     * Each file holds the given number of zero bytes, so its length is known and can be compared
     * with MediaFile.getSize later.
     */
    private static void write(File dir, String name, int bytes) throws IOException {
        dir.mkdirs();
        FileOutputStream out = new FileOutputStream(new File(dir, name));
        out.write(new byte[bytes]);
        out.close();
    }

    @Test
    public void folderScanFindsPicturesAndVideosInBatchesAndSkipsOtherFiles() throws IOException {
        File root = new File(Environment.getExternalStorageDirectory(), "chat/images");
        write(root, "a.jpg", 10);
        write(root, "b.PNG", 20);
        // This video sits one folder down, so it is found only if the scan descends into
        // sub-folders.
        write(new File(root, "2024"), "c.mp4", 30);
        write(root, "notes.txt", 40);

        final List<Integer> batchSizes = new ArrayList<Integer>();
        final List<MediaFile> found = new ArrayList<MediaFile>();
        // The batch size is 2, and isStopRequested always answers false, so the scan runs to the
        // end. Only whole batches are collected; onFileFound is left empty.
        new MediaScanner(root.getAbsolutePath(), 2).scan(new MediaScanCallback() {
            public boolean isStopRequested() {
                return false;
            }

            public void onFileFound(MediaFile file) {
            }

            public void onBatchFound(ArrayList<MediaFile> batch) {
                batchSizes.add(batch.size());
                found.addAll(batch);
            }
        });

        assertEquals(3, found.size());
        // Three media files in batches of two must arrive as one full batch of 2 followed by a
        // final partial batch of 1.
        assertEquals(2, (int) batchSizes.get(0));
        assertEquals(1, (int) batchSizes.get(1));
        int pictures = 0;
        for (MediaFile file : found) {
            assertTrue(!file.getFilePath().endsWith(".txt"));
            if (file.getFilePath().endsWith(".mp4")) {
                assertEquals(3, file.getMediaType());
                assertEquals(30, file.getSize());
            } else {
                // "b.PNG" must land here too, so an upper-case extension still counts as a
                // picture.
                assertEquals(1, file.getMediaType());
                pictures++;
            }
        }
        assertEquals(2, pictures);
    }

    @Test
    public void similarScanTakesTheCameraFolderGroup() {
        List<MediaFile> photos = new ArrayList<MediaFile>();
        String[] paths = { "/sdcard/DCIM/Camera/1.jpg", "/sdcard/DCIM/Camera/2.jpg", "/sdcard/Pictures/Screenshots/3.png" };
        for (String path : paths) {
            MediaFile file = new MediaFile();
            file.setFilePath(path);
            file.setSize(100);
            photos.add(file);
        }
        MediaFileList list = new MediaFileList(photos);
        // Grouping goes by folder: only the two DCIM/Camera paths belong in this group, and the
        // screenshot is excluded.
        List camera = (List) list.getGroups().get("camera");
        assertEquals(2, camera.size());
        // The total covers all three photos at 100 bytes each, not just the camera group.
        assertEquals(300, list.getTotalSize());
    }
}
