/*
 * Runs CacheManager.cleanAll against a local cloud server held by CloudServerRule, and checks two
 * things. A rule no local data knows is asked of the server once, and a second query for the same
 * signId is answered without another request. With the active network removed, the query ends with
 * code -1, no request is sent and the item gets no template. Each test ends with
 * manager.release().
 */
package com.alterel.cleancloud.core.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;

import com.alterel.cleancloud.CleanCloudConfig;
import com.alterel.cleancloud.CleanItem;
import com.alterel.cleancloud.CloudQueryServer;
import com.alterel.cleancloud.CloudServerRule;
import com.alterel.cleancloud.ScanCallback;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import java.util.Collection;
import java.util.Collections;

/**
 * A cache query is answered by the cloud (stand-in) when nothing local knows the rule, and from
 * the local cache after that; with no network it ends with its failure result.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CacheManagerTest {
    @Rule
    public final CloudServerRule cloud = new CloudServerRule("SECRET_PLACEHOLDER_1", "SECRET_PLACEHOLDER_2");
    /**
     * Taken from the rule so that answers can be set up and requests counted on the same server
     * that the manager reaches.
     */
    private final CloudQueryServer server = cloud.server;

    private static class Result implements ScanCallback {
        /**
         * Starts at 1, a value onResult is never given in these tests, so asserting 0 or -1 also
         * proves that onResult was called.
         */
        int code = 1;

        @Override
        public void onProgress(int progress) {
        }

        @Override
        public boolean isCancelled() {
            return false;
        }

        @Override
        public void onResult(int scanResult, Collection items, boolean isFinal) {
            code = scanResult;
        }
    }

    private static CleanItem item(String signId) {
        CleanItem item = new CleanItem();
        item.signId = signId;
        return item;
    }

    @Test
    public void cloudAnswerIsCachedForTheNextQuery() {
        // Rule 42 is the one the items below ask about, via signId "42".
        server.putCacheAnswer(42, "Thumbnails", "Image previews the app can rebuild");
        CacheManager manager = new CacheManager(cloud.context, new CleanCloudConfig());
        manager.setCloudParam("device-1", 0);
        CleanItem first = item("42");
        Result result = new Result();

        // The same first argument to cleanAll shapes both results: true here means the query was
        // started, and result.code then holds the final scanResult, 0 for success.
        assertTrue(manager.cleanAll(Collections.singletonList(first), result, true, false));
        assertEquals(0, result.code);
        assertEquals("Thumbnails", first.template.template);
        // Exactly one request proves the template came from the server, since nothing was cached
        // yet.
        assertEquals(1, server.getRequestCount());

        CleanItem again = item("42");
        Result second = new Result();
        manager.cleanAll(Collections.singletonList(again), second, true, false);
        assertEquals(0, second.code);
        assertEquals("Image previews the app can rebuild", again.template.value);
        // The count is still 1 after the second query, so its value came from the cache the first
        // answer filled.
        assertEquals(1, server.getRequestCount());
        manager.release();
    }

    @Test
    public void withoutNetworkTheQueryEndsWithFailure() {
        server.putCacheAnswer(42, "Thumbnails", "Image previews");
        ConnectivityManager cm = (ConnectivityManager) cloud.context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the device look offline to anything that asks the
        // ConnectivityManager.
        Shadows.shadowOf(cm).setActiveNetworkInfo(null);
        CacheManager manager = new CacheManager(cloud.context, new CleanCloudConfig());
        CleanItem unknown = item("42");
        Result result = new Result();

        manager.cleanAll(Collections.singletonList(unknown), result, true, false);

        assertEquals(-1, result.code);
        assertNull(unknown.template);
        // No request at all shows the manager stops before contacting the server when there is no
        // network.
        assertEquals(0, server.getRequestCount());
        manager.release();
    }
}
