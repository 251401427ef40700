/*
 * Round-trips fingerprint records through the DAO taken from JunkSimiarSQLiteOpenHelper. Records
 * are saved as a map keyed by id, then read back either filtered to the similar ones or in full.
 * After deleteAll, a single replacement record is saved to show that only the newest snapshot
 * remains.
 */
package com.drarivik.cleaner.JunkSimilardatabase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.HashMap;

/**
 * The similar-photo scan keeps each photo's fingerprint in its database: a photo saved as similar
 * comes back from the similar-only read, every photo from the full read, and a flush before the
 * next save (what the scanner does) leaves only the latest snapshot.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PicFingerDaoTest {

    @Test
    public void fingerprintsSurviveInTheDatabaseAndSimilarOnesAreReadApart() {
        PicFingerDao dao = JunkSimiarSQLiteOpenHelper.getInstance(RuntimeEnvironment.getApplication()).getDao();
        HashMap<Long, PicSimilarFingerCache> snapshot = new HashMap<Long, PicSimilarFingerCache>();
        // The arguments are id, fingerprint, last-modified time and the similar flag, and each map
        // key equals the record's id.
        snapshot.put(11L, new PicSimilarFingerCache(11L, "ffff0000ffff0000", 1000L, true));
        snapshot.put(12L, new PicSimilarFingerCache(12L, "ffff0000ffff0001", 1005L, true));
        snapshot.put(13L, new PicSimilarFingerCache(13L, "0123456789abcdef", 9000L, false));
        dao.save(snapshot);

        // The similar-only read holds just 11 and 12, keyed by their Long ids, so looking up 13
        // gives null.
        HashMap similar = dao.load(true);
        assertEquals(2, similar.size());
        PicSimilarFingerCache first = (PicSimilarFingerCache) similar.get(11L);
        assertEquals("ffff0000ffff0000", first.finger);
        assertEquals(1000L, first.lastModified);
        assertTrue(first.similar);
        assertNull(similar.get(13L));

        // The full read also returns 13, which keeps its false flag.
        HashMap all = dao.load(false);
        assertEquals(3, all.size());
        assertFalse(((PicSimilarFingerCache) all.get(13L)).similar);

        // The scanner flushes the table before it writes its new snapshot.
        dao.deleteAll();
        // Saving only 13 again, now as similar and with a newer time of 9100, leaves a one-record
        // table that both the full read and the similar read return.
        HashMap<Long, PicSimilarFingerCache> next = new HashMap<Long, PicSimilarFingerCache>();
        next.put(13L, new PicSimilarFingerCache(13L, "0123456789abcdef", 9100L, true));
        dao.save(next);
        HashMap after = dao.load(false);
        assertEquals(1, after.size());
        assertEquals(9100L, ((PicSimilarFingerCache) after.get(13L)).lastModified);
        assertEquals(1, dao.load(true).size());
    }
}
