/*
 * Checks the folder helpers against a small tree that each test builds fresh in a temporary
 * folder. The tests cover listing one level with files and folders kept apart, filtering that
 * listing by name, summing sizes and counts at every depth, and what a missing path gives. The
 * tree holds 1600 bytes in four files spread over four folders, counting the root.
 */
package com.alterel.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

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
import java.util.Collections;
import java.util.List;

/** The scans' file helpers list a folder (files and folders apart), and measure what it holds. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CleanFileUtilsTest {

    /**
     * TemporaryFolder creates a new root before each test and deletes it afterwards, so trees
     * never carry over from one test to the next.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private File root;

    /**
     * Missing parent folders are made first so that nested paths such as .thumbnails/deep/d/e.jpg
     * can be written. The file then holds size zero bytes, so its length is exactly size.
     */
    private static void write(File f, int size) throws IOException {
        f.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(f);
        out.write(new byte[size]);
        out.close();
    }

    /**
     * The names are sorted so that the assertions do not depend on the order in which the listing
     * returns entries.
     */
    private static List<String> names(FileList list) {
        List<String> out = new ArrayList<String>();
        for (int i = 0; i < list.size(); i++) out.add(list.getItem(i));
        Collections.sort(out);
        return out;
    }

    /**
     * Runs before every test, so each test sees the same four files: a.jpg (1000), b.txt (24),
     * .thumbnails/c.jpg (500) and .thumbnails/deep/d/e.jpg (76).
     */
    @Before
    public void makeTree() throws IOException {
        root = tmp.newFolder("DCIM");
        write(new File(root, "a.jpg"), 1000);
        write(new File(root, "b.txt"), 24);
        write(new File(root, ".thumbnails/c.jpg"), 500);
        write(new File(root, ".thumbnails/deep/d/e.jpg"), 76);
    }

    @Test
    public void aFolderIsListedWithFilesAndFoldersApart() {
        SplittableFileList list = CleanFileUtils.listDirectory(root.getPath());
        // Three entries come back, two files and one folder; c.jpg and e.jpg sit below the top
        // level and are not counted.
        assertEquals(3, list.size());
        assertEquals(java.util.Arrays.asList("a.jpg", "b.txt"), names(list.getFiles()));
        assertEquals(java.util.Arrays.asList(".thumbnails"), names(list.getDirectories()));
        list.release();
    }

    @Test
    public void aNameFilterKeepsOnlyWhatItAccepts() {
        SplittableFileList list = CleanFileUtils.listDirectoryFiltered(root.getPath(), new INameFilter() {
            public boolean accept(String parent, String name, boolean isDir) {
                return name.endsWith(".jpg");
            }
        });
        // Only a.jpg remains. b.txt and the .thumbnails folder fail the suffix test, and the jpgs
        // inside .thumbnails are not reached.
        assertEquals(java.util.Arrays.asList("a.jpg"), names(list));
    }

    @Test
    public void folderStatsCountBytesFoldersAndFilesAtAnyDepth() {
        long[] stats = new long[3];
        // The slots are filled as bytes, folders and files. The bytes sum as 1000 + 24 + 500 + 76
        // = 1600, and the root itself counts as one of the four folders.
        CleanFileUtils.getFolderStats(root.getPath(), stats, null);
        assertEquals(1600, stats[0]);
        assertEquals(4, stats[1]); // DCIM, .thumbnails, deep, d
        assertEquals(4, stats[2]);
    }

    @Test
    public void aMissingFolderListsAsNothing() {
        // A missing path makes the listing return null and leaves every stat at zero, and neither
        // call creates the folder.
        assertNull(CleanFileUtils.listDirectory(new File(root, "none").getPath()));
        long[] stats = new long[3];
        CleanFileUtils.getFolderStats(new File(root, "none").getPath(), stats, null);
        assertEquals(0, stats[0]);
        assertFalse(new File(root, "none").exists());
        assertTrue(root.isDirectory());
    }
}
