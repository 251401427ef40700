/*
 * Checks ResidualManager through CloudQueryFactory.createResidualQuery. A folder left by an
 * uninstalled app is resolved by the local server to the app's name and package. A later query for
 * it is served from the local cache even after the server stops, and keeps the clean type and
 * count. Offline, a folder already cached still resolves while an unknown one returns result 0
 * with no info. A package query by name returns the app's folders, first from the server and then
 * from the cache.
 */
package com.alterel.cleancloud.core.residual;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;

import com.alterel.cleancloud.CleanInfo;
import com.alterel.cleancloud.CleanListener;
import com.alterel.cleancloud.CleanRecord;
import com.alterel.cleancloud.QueryResult;
import com.alterel.cleancloud.CloudQueryServer;
import com.alterel.cleancloud.CloudServerRule;
import com.alterel.cleancloud.core.CloudQueryFactory;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * A residual query for a folder left by an uninstalled app names that app, and a package query
 * gives the folders of an installed app, from the cloud (stand-in) and then from the local cache;
 * with no network a scan ends what the cloud would answer without an answer and goes on with
 * what is local.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ResidualManagerTest {
    @Rule
    public final CloudServerRule cloud = new CloudServerRule("SECRET_PLACEHOLDER_1", "SECRET_PLACEHOLDER_2");
    private final CloudQueryServer server = cloud.server;

    /**
     * Collects every record from possibly several onResult calls into one map, and opens the latch
     * only on the call marked complete.
     */
    private static class Result implements CleanListener {
        final CountDownLatch done = new CountDownLatch(1);
        final Map<String, CleanRecord> records = new HashMap<String, CleanRecord>();

        @Override
        public void onProgress(int requestId) {
        }

        @Override
        public boolean isCancelled() {
            return false;
        }

        @Override
        public void onResultCode(int resultCode, Collection entries, int summary) {
        }

        @Override
        public synchronized void onResult(int requestId, Collection items, boolean complete) {
            for (Object item : items) {
                records.put(((CleanRecord) item).key, (CleanRecord) item);
            }
            if (complete) {
                done.countDown();
            }
        }
    }

    /**
     * Makes a fresh manager per call, so a second call can only see earlier answers through what
     * the first call stored. It waits up to 20 seconds for the complete result before releasing
     * the manager.
     */
    private Map<String, CleanRecord> query(String... folders) throws InterruptedException {
        ResidualManager manager = (ResidualManager) CloudQueryFactory.createResidualQuery();
        assertTrue(manager.isReady());
        Result result = new Result();
        assertTrue(manager.cleanItems(Arrays.asList(folders), result, true, false));
        assertTrue(result.done.await(20, TimeUnit.SECONDS));
        manager.release();
        return result.records;
    }

    @Test
    public void leftFolderNamesItsAppAndIsCached() throws Exception {
        // The 1 is the clean type that the second query checks again from the cache.
        server.putResidualAnswer("oldgame/saves", 1, "Old Game", "com.example.oldgame");

        CleanRecord record = query("oldgame/saves").get("oldgame/saves");
        // result 2 marks a folder the server named an app for, as opposed to 0 for the unanswered
        // one below.
        assertEquals(2, record.detail.result);
        assertEquals("Old Game", record.detail.info.name);
        assertEquals(Collections.singletonList("com.example.oldgame"), record.detail.fileNames);
        assertEquals(1, server.getRequestCount());

        // With the server stopped, any answer below has to come from the cache.
        server.stop();
        CleanRecord again = query("oldgame/saves").get("oldgame/saves");
        assertEquals("Old Game", again.detail.info.name);
        assertEquals("the cache keeps the clean type", 1, again.detail.cleanType);
        // A count of 3 is what the cached record reports here, unlike the fresh record above,
        // where count is not checked.
        assertEquals(3, again.count);
    }

    @Test
    public void withoutNetworkTheScanGoesOnWithWhatIsLocal() throws Exception {
        server.putResidualAnswer("oldgame/saves", 1, "Old Game", "com.example.oldgame");
        server.putResidualAnswer("oldchat/media", 1, "Old Chat", "com.example.oldchat");
        // Only this folder gets cached: "oldchat/media" is never asked for while online.
        query("oldgame/saves");
        ConnectivityManager cm = (ConnectivityManager) cloud.context.getSystemService(Context.CONNECTIVITY_SERVICE);
        Shadows.shadowOf(cm).setActiveNetworkInfo(null);

        Map<String, CleanRecord> records = query("oldgame/saves", "oldchat/media");
        assertEquals("Old Game", records.get("oldgame/saves").detail.info.name);
        assertEquals(0, records.get("oldchat/media").detail.result);
        assertNull(records.get("oldchat/media").detail.info);
        // Still one request: the offline scan never reached the server, even for the uncached
        // folder.
        assertEquals(1, server.getRequestCount());
    }

    @Test
    public void installedPackageGetsItsFoldersFromTheCloudThenFromTheCache() throws Exception {
        server.putPackageAnswer("com.example.mail", "Android/data/com.example.mail/cache");
        ResidualManager manager = (ResidualManager) CloudQueryFactory.createResidualQuery();
        assertTrue(manager.isReady());

        // The false and 20000 ms timeout are passed as given, and the first item of
        // searchSpec.items holds the folder path.
        QueryResult first = manager.query("com.example.mail", false, 20000L);
        assertEquals("Android/data/com.example.mail/cache", ((CleanInfo) first.searchSpec.items.iterator().next()).name);
        assertEquals(1, server.getRequestCount());

        server.stop();
        QueryResult again = manager.query("com.example.mail", false, 20000L);
        assertEquals("Android/data/com.example.mail/cache", ((CleanInfo) again.searchSpec.items.iterator().next()).name);
        // isFound stays true when the answer comes from the cache with the server stopped.
        assertTrue(again.isFound);
        manager.release();
    }
}
