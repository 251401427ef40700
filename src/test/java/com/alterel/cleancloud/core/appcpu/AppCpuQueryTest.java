/*
 * Runs AppCpuManager against the rule's local query server. Each test registers a JSON answer for
 * a package, scans a one-item list and waits for the listener's final results. With a network, the
 * item comes back with the answer's status, CPU figures and description after exactly one request.
 * With no active network, the scan still ends with one item, but with another status and no
 * request reaching the server.
 */
package com.alterel.cleancloud.core.appcpu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;


import com.alterel.cleancloud.AppInfoItem;
import com.alterel.cleancloud.CleanCloudConfig;
import com.alterel.cleancloud.CloudQueryServer;
import com.alterel.cleancloud.CloudServerRule;
import com.alterel.cleancloud.ResultListener;
import com.alterel.cleancloud.ScanItem;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** The CPU query of a running package asks the cloud (stand-in) and hands its answer back. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AppCpuQueryTest {
    @Rule
    public final CloudServerRule cloud = new CloudServerRule("]9+ffA0#]UAIdMNU", "RvUZ)6x1$zfr3$@v");
    /**
     * Reads the rule's server during construction; this works only because cloud is declared above
     * this field and so is initialized first.
     */
    private final CloudQueryServer server = cloud.server;

    /**
     * Always reports online, so the second test's outcome comes from the missing network alone.
     */
    private static class Online extends CleanCloudConfig {
        @Override
        public boolean isOnline() {
            return true;
        }
    }

    private static class Listener implements ResultListener {
        final CountDownLatch done = new CountDownLatch(1);
        final ArrayList<ScanItem> items = new ArrayList<ScanItem>();

        @Override
        public synchronized void onResults(int status, Collection records, boolean isFinal) {
            items.addAll(records);
            if (isFinal) {
                done.countDown();
            }
        }

        @Override
        public boolean isCancelled() {
            return false;
        }
    }

    private Listener query(AppCpuManager manager, String pkg) throws InterruptedException {
        Listener listener = new Listener();
        manager.isCancelled();
        // A one-element list, so exactly one item is expected back.
        manager.scan(Collections.singletonList(new AppInfoItem(pkg, 12, (byte) 1)), listener);
        // Allows at most ten seconds for the final results, or the test fails.
        assertTrue(listener.done.await(10, TimeUnit.SECONDS));
        return listener;
    }

    @Test
    public void runningPackageGetsItsCloudCpuProfile() throws Exception {
        server.putCpuAnswer("com.example.hog", "{\"e\":1,\"a\":35,\"m\":90,\"c\":\"Keeps the CPU busy\"}");
        AppCpuManager manager = new AppCpuManager(cloud.context, new Online());
        manager.setLanguage("en");

        Listener listener = query(manager, "com.example.hog");

        assertEquals(1, listener.items.size());
        ScanItem item = listener.items.get(0);
        assertEquals(0, item.kind);
        assertEquals(1, item.info.status);
        assertEquals(35, item.info.avgCpuUsage);
        assertEquals(90, item.info.maxCpuUsage);
        assertEquals("Keeps the CPU busy", item.info.showInfo.exceptionDesc);
        assertEquals(1, server.getRequestCount());
        manager.stop();
    }

    @Test
    public void withoutNetworkTheQueryEndsUnanswered() throws Exception {
        // The answer is registered, so an unanswered query here comes from the missing network,
        // not from a missing answer.
        server.putCpuAnswer("com.example.spinner", "{\"e\":1,\"a\":35,\"m\":90}");
        ConnectivityManager cm = (ConnectivityManager) cloud.context.getSystemService(Context.CONNECTIVITY_SERVICE);
        Shadows.shadowOf(cm).setActiveNetworkInfo(null);
        AppCpuManager manager = new AppCpuManager(cloud.context, new Online());
        manager.setLanguage("en");

        Listener listener = query(manager, "com.example.spinner");

        assertEquals(1, listener.items.size());
        assertNotEquals(1, listener.items.get(0).info.status);
        assertEquals(0, server.getRequestCount());
        manager.stop();
    }
}
