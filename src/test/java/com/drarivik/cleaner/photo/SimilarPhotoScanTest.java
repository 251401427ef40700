/*
 * Registers a fake media-store provider under the "media" authority and writes small PNG pictures
 * to emulated external storage, adding a provider row for each. fromMediaStore runs the scanner's
 * media query to get the photo list; scan runs the similarity pass on the scanner's thread and
 * collects its events. The test groups the photos, saves their fingerprints, then rescans and
 * deletes one photo, checking the file and the provider's delete arguments.
 */
package com.drarivik.cleaner.photo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;

import com.alterel.photomanager.MediaFile;
import com.drarivik.cleaner.JunkSimilardatabase.JunkSimiarSQLiteOpenHelper;
import com.drarivik.cleaner.JunkSimilardatabase.PicSimilarFingerCache;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * The similar-photo scan reads the camera photos from the media store, hashes them, groups the
 * ones taken close together that look alike, keeps their fingerprints in its database, and
 * deleting the chosen photo removes its file and its media store row.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SimilarPhotoScanTest {

    /** The phone's media store: the rows the test puts in, and the paths deleted from it. */
    public static class MediaStoreRows extends ContentProvider {
        /**
         * These lists are static, so the provider instance that Robolectric creates and the test
         * itself share them.
         */
        public static final List<Object[]> rows = new ArrayList<Object[]>();
        public static final List<String> deleted = new ArrayList<String>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[] {
                    "_id", "_data", "_size", "date_modified", "mime_type", "media_type" });
            // A copy is sorted so that the order of the test's own rows is left alone; column 3 is
            // date_modified, compared in descending order.
            List<Object[]> sorted = new ArrayList<Object[]>(rows);
            // Newest first, as the scan asks.
            java.util.Collections.sort(sorted, (x, y) -> Long.compare((Long) y[3], (Long) x[3]));
            for (Object[] row : sorted) {
                // The thumbnails ask for one photo's row by its id.
                if (args == null || args[0].equals(String.valueOf(row[0]))) {
                    cursor.addRow(row);
                }
            }
            return cursor;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            // Records the arguments the scanner passes as the deleted entries and reports one
            // deletion for each of them.
            deleted.addAll(Arrays.asList(args));
            return args.length;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * Holds event codes from the scanner's listener in the order they arrive; it is cleared before
     * the second scan.
     */
    private final List<Integer> events = new ArrayList<Integer>();

    /** Writes a picture to file, padded to bytes bytes: its left half the colour left, its right half the negative of that. */
    public static File picture(File file, int left, long bytes) throws IOException {
        // The picture is 8 × 8: columns 0 to 3 take the colour left, and columns 4 to 7 take it
        // with the RGB bits flipped and alpha kept. For BLACK that is white on the right; WHITE
        // gives the mirror image.
        Bitmap picture = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 8; x++) {
            for (int y = 0; y < 8; y++) {
                picture.setPixel(x, y, x < 4 ? left : left ^ 0xffffff);
            }
        }
        FileOutputStream out = new FileOutputStream(file);
        picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        // Zeros are padded after the PNG so that the file length equals bytes, which must be at
        // least the PNG's own length or the array size is negative.
        out.write(new byte[(int) (bytes - out.getChannel().position())]);
        out.close();
        return file;
    }

    /** A picture (see picture) that the media store lists. */
    public static File photo(File dir, long id, String name, int left, int bytes, long modifiedSeconds) throws IOException {
        dir.mkdirs();
        File file = picture(new File(dir, name), left, bytes);
        // The row's values follow the cursor's column order: id, path, size, date modified in
        // seconds, mime type and media type 1.
        MediaStoreRows.rows.add(new Object[] { id, file.getAbsolutePath(), (long) bytes, modifiedSeconds, "image/jpeg", 1 });
        return file;
    }

    private List fromMediaStore() throws InterruptedException {
        // A one-slot array lets the anonymous callback hand its result back to this method.
        final SimilarPicResultModel[] result = new SimilarPicResultModel[1];
        new PhotoJunkScanner(2).scanJunk(new ScanCallback() {
            public void onFileFound(String filePath) {
            }

            public void onSizeChanged(long totalSize) {
            }

            public void onResultReady(SimilarPicResultModel model) {
                // The engine's end of scan follows the result with a null one.
                if (model != null) {
                    result[0] = model;
                }
            }
        }, 2);
        // Waits at most 200 × 20 ms, pumping the main looper in case the callback is delivered
        // there.
        for (int i = 0; i < 200 && result[0] == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertNotNull(result[0]);
        return result[0].photoList;
    }

    private PhotoJunkScanner scan(Application app, List photos) throws InterruptedException {
        PhotoJunkScanner scanner = new PhotoJunkScanner(app, new EventListener() {
            @Override
            public void onEvent(int which, Object object) {
                events.add(which);
            }
        });
        scanner.startScan(photos);
        // Waits up to 10 s for the scan thread, then runs the main looper for a second so that
        // posted events reach the listener.
        scanner.scanThread.join(10000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return scanner;
    }

    private static String name(Object mediaFile) {
        return new File(((MediaFile) mediaFile).getFilePath()).getName();
    }

    @Test
    public void similarPhotosAreGroupedRememberedAndDeleted() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The fingerprint store lives as long as the process (here the JVM): start it empty.
        JunkSimiarSQLiteOpenHelper.getInstance(app).getDao().deleteAll();
        Robolectric.setupContentProvider(MediaStoreRows.class, "media");
        File camera = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
        camera.mkdirs();
        // a and c are identical black pictures of 1000 bytes, but c's time of 5000 s is far from
        // a's 100 s. b is dark grey at 110 s, and the screenshot matches a's picture but lives
        // outside DCIM/Camera.
        File a = photo(camera, 1L, "a.jpg", Color.BLACK, 1000, 100L);
        File b = photo(camera, 2L, "b.jpg", Color.DKGRAY, 1050, 110L);
        File c = photo(camera, 3L, "c.jpg", Color.BLACK, 1000, 5000L);
        // Taken just after b and about as big, but a's negative.
        photo(camera, 5L, "n.jpg", Color.WHITE, 1040, 111L);
        File shot = photo(new File(Environment.getExternalStorageDirectory(), "Pictures/Screenshots"), 4L, "s.png", Color.BLACK, 1000, 105L);

        List photos = fromMediaStore();
        // Only the camera folder's photos are checked for similarity.
        assertEquals(4, photos.size());

        PhotoJunkScanner scanner = scan(app, photos);
        assertTrue("scan finished", events.contains(1));
        assertFalse("no scan runs once it finished", scanner.isScanning());
        // a and b form one group, padded to a row of three; c, taken long after, and n, unlike b, are left out.
        assertEquals(3, scanner.getCount());
        MediaFile first = (MediaFile) scanner.getItem(0);
        MediaFile second = (MediaFile) scanner.getItem(1);
        assertTrue(Arrays.asList(name(first), name(second)).containsAll(Arrays.asList("a.jpg", "b.jpg")));
        // The two members share a title, and the title equals the fingerprint later stored for
        // photo 1, so it identifies the group.
        assertEquals(first.title, second.title);
        assertTrue(((MediaFile) scanner.getItem(2)).visible);

        // Leaving the screen stores the fingerprints.
        scanner.saveCacheAsync(app);
        HashMap similar = new HashMap();
        // Polls up to 100 × 50 ms until the asynchronous save has written both similar records.
        for (int i = 0; i < 100 && similar.size() < 2; i++) {
            Thread.sleep(50);
            similar = JunkSimiarSQLiteOpenHelper.getInstance(app).getDao().load(true);
        }
        assertEquals(2, similar.size());
        assertEquals(first.title, ((PicSimilarFingerCache) similar.get(1L)).finger);
        // b's stored time is its date_modified value of 110 seconds from the provider row.
        assertEquals(110L, ((PicSimilarFingerCache) similar.get(2L)).lastModified);

        // The next visit finds the same group; the user picks a and deletes it.
        events.clear();
        scanner = scan(app, fromMediaStore());
        assertEquals(3, scanner.getCount());
        // The order of the group's two members is not fixed, so the index of a is picked at run
        // time.
        int index = "a.jpg".equals(name(scanner.getItem(0))) ? 0 : 1;
        scanner.toggleItem(index);
        scanner.startClean();
        // The delete thread removes the files, then their media rows, then posts message 9.
        for (int i = 0; i < 200 && !scanner.handler.hasMessages(9); i++) {
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(a.exists());
        assertTrue(b.exists());
        assertTrue(c.exists());
        assertTrue(shot.exists());
        // Only a's path reached the provider's delete, so b, c and the screenshot keep their rows.
        assertEquals(Arrays.asList(a.getAbsolutePath()), MediaStoreRows.deleted);
    }
}
