/*
 * Runs AppInfoHelper against a local CatalogServer that knows two packages, one with a size and
 * one without, and checks the PathRecords and category sizes it returns. The server is started
 * before each test, with its URL in the alterel.catalog.server system property. After each test
 * the property is cleared and the server is stopped, so every test gets a fresh server.
 */
package com.alterel.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.alterel.cleancloud.PathRecord;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/** The catalog's answers become cloud records; only games count as valid and as categories. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AppInfoHelperTest {

    private CatalogServer server;

    @Before
    public void startCatalog() throws Exception {
        server = new CatalogServer();
        // The game entry carries a size of 4096, while the notes entry has none; the assertions
        // below rest on that difference.
        server.putCategory("com.example.game", "game_action", 4096, 1);
        server.putCategory("com.example.notes", "tools");
        server.start();
        System.setProperty("alterel.catalog.server", server.getUrl());
    }

    @After
    public void stopCatalog() {
        System.clearProperty("alterel.catalog.server");
        server.stop();
    }

    @Test
    public void queryTellsEachPackageItsRecordThenDone() {
        final Map<String, PathRecord> results = new HashMap<String, PathRecord>();
        final boolean[] done = {false};
        // The third package is unknown to the server.
        AppInfoHelper.getInstance().query(Arrays.asList("com.example.game", "com.example.notes", "com.example.unknown"),
                15000, new CloudQueryListener() {
                    @Override
                    public void onQueryResult(String packageName, PathRecord record) {
                        results.put(packageName, record);
                    }

                    @Override
                    public void onQueryDone() {
                        done[0] = true;
                    }
                });
        // Checked right after the call returns, so query must have delivered every result and
        // called onQueryDone before returning.
        assertTrue(done[0]);
        // There are three entries even though the unknown package's record is null, so a callback
        // arrives for it too, carrying null.
        assertEquals(3, results.size());
        PathRecord game = results.get("com.example.game");
        assertNotNull(game);
        assertEquals(4096, game.parent.getSize());
        assertTrue(AppInfoHelper.isValidResult(game.parent));
        // With no size in the catalog the record's size reads -1, and the result does not count as
        // valid.
        assertEquals(-1, results.get("com.example.notes").parent.getSize());
        assertFalse(AppInfoHelper.isValidResult(results.get("com.example.notes").parent));
        assertNull(results.get("com.example.unknown"));
        // After the query, contains answers true for the game and false for notes, though both got
        // records.
        assertTrue(AppInfoHelper.getInstance().contains("com.example.game"));
        assertFalse(AppInfoHelper.getInstance().contains("com.example.notes"));
    }

    @Test
    public void categoriesHoldOnlyGames() {
        Map<String, Long> categories = AppInfoHelper.getInstance().queryCategories(
                Arrays.asList("com.example.game", "com.example.notes"));
        // Only the game appears; notes gets no entry at all, not even a zero.
        assertEquals(1, categories.size());
        assertEquals(Long.valueOf(4096), categories.get("com.example.game"));
    }
}
