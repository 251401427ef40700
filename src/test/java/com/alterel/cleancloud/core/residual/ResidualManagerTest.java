package com.alterel.cleancloud.core.residual;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;

import com.alterel.cleancloud.CleanListener;
import com.alterel.cleancloud.CleanRecord;
import com.alterel.cleancloud.CloudQueryServer;
import com.alterel.cleancloud.core.AppContextHolder;
import com.alterel.cleancloud.core.CloudQueryFactory;
import com.alterel.cleancloud.core.base.AbstractCacheHandler;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import java.util.Collection;
import java.util.Collections;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * A residual query for a folder left by an uninstalled app names that app, from the cloud
 * (stand-in) and then from the local cache; with no network it ends without an answer.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ResidualManagerTest {
    private CloudQueryServer server;
    private Context context;

    private static class Result implements CleanListener {
        final CountDownLatch done = new CountDownLatch(1);
        CleanRecord record;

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
        public void onResult(int requestId, Collection items, boolean complete) {
            record = (CleanRecord) items.iterator().next();
            done.countDown();
        }
    }

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        AppContextHolder.setContext(context);
        server = new CloudQueryServer("SECRET_PLACEHOLDER_1", "SECRET_PLACEHOLDER_2");
        server.start();
        System.setProperty(AbstractCacheHandler.SERVER_PROPERTY, server.getUrl());
    }

    @After
    public void tearDown() {
        System.clearProperty(AbstractCacheHandler.SERVER_PROPERTY);
        server.stop();
    }

    private CleanRecord query(String folder) throws InterruptedException {
        ResidualManager manager = (ResidualManager) CloudQueryFactory.createResidualQuery();
        assertTrue(manager.isReady());
        Result result = new Result();
        assertTrue(manager.cleanItems(Collections.singletonList(folder), result, true, false));
        assertTrue(result.done.await(20, TimeUnit.SECONDS));
        manager.release();
        return result.record;
    }

    @Test
    public void leftFolderNamesItsAppAndIsCached() throws Exception {
        server.putResidualAnswer("oldgame/saves", "Old Game", "com.example.oldgame");

        CleanRecord record = query("oldgame/saves");
        assertEquals(2, record.detail.result);
        assertEquals("Old Game", record.detail.info.name);
        assertEquals(Collections.singletonList("com.example.oldgame"), record.detail.fileNames);
        assertEquals(1, server.getRequestCount());

        server.stop();
        CleanRecord again = query("oldgame/saves");
        assertEquals("Old Game", again.detail.info.name);
        assertEquals(3, again.count);
    }

    @Test
    public void noNetworkEndsWithoutAnswer() throws Exception {
        server.putResidualAnswer("oldchat/media", "Old Chat", "com.example.oldchat");
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        Shadows.shadowOf(cm).setActiveNetworkInfo(null);

        CleanRecord record = query("oldchat/media");
        assertEquals(0, record.detail.result);
        assertNull(record.detail.info);
        assertEquals(0, server.getRequestCount());
    }
}
