/*
 * Builds a small tree of real files and checks the CommonUtils file helpers. sizeOf, deleteFile
 * and clearDirectory size, delete and empty it. deleteFile reports freed bytes to a
 * CleanupCallback and keeps a path the callback refuses, along with the folders above it.
 * deleteWithListener takes skip and keep lists from a CleanCallback and reports per-file deletions
 * and final counts. A missing file deletes nothing and sizes to 0.
 */
package com.alterel.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alterel.scan.CleanupCallback;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/** File helpers size and delete real files under a folder, telling the clean what they freed. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CommonUtilsFileTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private File root;
    private File photo;
    private File note;

    /** Counts freed bytes the way the clean screens' callback does, and may keep one path. */
    static class Recorder implements CleanupCallback {
        long bytes;
        String keep;
        final List<String> cleaned = new ArrayList<String>();

        public void addBytes(long b) { bytes += b; }
        public void onScanStart(String path) { }
        public void onScanEnd(String path) { }
        /**
         * With keep left null, equals(null) is false for every path, so everything is cleaned.
         */
        public boolean shouldClean(String path) { return !path.equals(keep); }
        public void onCleanStart(String path) { cleaned.add(path); }
        public void onCleanEnd(String path) { }
        /**
         * Returned as is; the helpers only receive it.
         */
        public int getType() { return 4; }
    }

    private static File write(File f, int size) throws IOException {
        f.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(f);
        out.write(new byte[size]);
        out.close();
        return f;
    }

    @Before
    public void makeTree() throws IOException {
        root = tmp.newFolder("junk");
        // 100 bytes nested two folders deep plus 50 at the top, 150 in all.
        photo = write(new File(root, "cache/thumbs/a.jpg"), 100);
        note = write(new File(root, "b.txt"), 50);
    }

    @Test
    public void deletingAFolderRemovesAllItHoldsAndCountsTheBytes() {
        assertEquals(150, CommonUtils.sizeOf(root));
        Recorder rec = new Recorder();
        // true only because nothing was kept, and all 150 bytes were reported through addBytes.
        assertTrue(CommonUtils.deleteFile(root, rec));
        assertFalse(root.exists());
        assertEquals(150, rec.bytes);
        assertTrue(rec.cleaned.contains(photo.getPath()));
    }

    @Test
    public void aPathTheCallbackKeepsStaysWithTheFoldersAboveIt() {
        Recorder rec = new Recorder();
        rec.keep = photo.getPath();
        // false because one file stayed. Its folders thumbs, cache and root stay too, since they
        // are not empty.
        assertFalse(CommonUtils.deleteFile(root, rec));
        assertTrue(photo.exists());
        assertTrue(photo.getParentFile().exists());
        assertFalse(note.exists());
        // Only the 50 bytes of b.txt are counted; the kept 100 are not.
        assertEquals(50, rec.bytes);
    }

    @Test
    public void clearingAFolderKeepsTheFolder() {
        // A null callback is accepted.
        assertTrue(CommonUtils.clearDirectory(root, null));
        assertTrue(root.isDirectory());
        assertEquals(0, root.list().length);
    }

    @Test
    public void aMissingFileIsNeitherDeletedNorDeletable() {
        File gone = new File(root, "none.tmp");
        assertFalse(CommonUtils.deleteFile(gone, new Recorder()));
        assertFalse(CommonUtils.isDeletable(gone));
        assertTrue(CommonUtils.isDeletable(note));
        // A missing file sizes to 0 rather than failing.
        assertEquals(0, CommonUtils.sizeOf(gone));
    }

    /** The junk clean's delete options and reports, as its delete listener holds them. */
    static class BatchRecorder implements com.alterel.util.CleanCallback {
        final List skip = new ArrayList();
        final List keep = new ArrayList();
        final List<String> deleted = new ArrayList<String>();
        int[] counts;

        /**
         * These flag values are passed to the helper unchanged.
         */
        public int getFlags() { return 3; }
        public int getExtraFlags() { return 0; }
        public int getResultFlags() { return 0; }
        public List getSkipList() { return skip; }
        /**
         * Entries here are path endings such as "/.nomedia"; files ending so are kept.
         */
        public List getFileList() { return keep; }
        public void onFileDeleted(String path, long size) { deleted.add(path); }
        public void setCounts(int type, int files, int folders, int errors, int bytes) {
            // The type argument is dropped and the other four are kept in order, for a single
            // string compare below.
            counts = new int[] { files, folders, errors, bytes };
        }
    }

    @Test
    public void theBatchDeleteLeavesWhatItsListsKeepInsideAFolder() throws IOException {
        // The empty .nomedia file keeps its cache folder from being removed, so only thumbs counts
        // as an emptied folder.
        File nomedia = write(new File(root, "cache/.nomedia"), 0);
        File camera = write(new File(root, "DCIM/c.jpg"), 70);
        BatchRecorder rec = new BatchRecorder();
        rec.keep.add(File.separator + ".nomedia");
        // The trailing separator makes this a folder prefix, so everything under DCIM is skipped.
        rec.skip.add(new File(root, "DCIM").getPath() + File.separator);

        assertTrue(CommonUtils.deleteWithListener(java.util.Collections.singletonList(root.getPath()), rec));
        assertTrue(nomedia.exists());
        assertTrue(camera.exists());
        assertFalse(photo.exists());
        assertFalse(note.exists());
        assertTrue(rec.deleted.contains(photo.getPath()) && rec.deleted.contains(note.getPath()));
        // two files, the emptied thumbs folder, no failure, 150 bytes
        assertEquals("[2, 1, 0, 150]", java.util.Arrays.toString(rec.counts));
    }
}
