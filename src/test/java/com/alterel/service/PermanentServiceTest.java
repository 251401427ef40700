/*
 * Checks the service process's start-up path in Robolectric: AppHost starts the app, the running
 * PermanentService is fetched, and the host is idled until the service's watcher field is set.
 * Power-connected and screen-off broadcasts follow. The test then polls for a start intent aimed
 * at BgScanService and expects its start_type extra to be 10.
 */
package com.alterel.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.content.Intent;

import com.alterel.lite.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The app binds PermanentService as it starts; in its own process the service starts its watchers,
 * and while the phone charges with the screen off it has the background junk scan started.
 */
@RunWith(RobolectricTestRunner.class)
public class PermanentServiceTest {

    @Test
    public void startsWithTheAppAndScansWhenChargingWithTheScreenOff() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppHost host = AppHost.start();
        PermanentService service = host.service(PermanentService.class);
        assertNotNull("the service runs in its process", service);
        // Allows up to 60 idle steps of one unit each and stops as soon as watcher is non-null.
        for (int i = 0; i < 60 && service.watcher == null; i++) {
            host.idle(1);
        }
        assertNotNull("the memory watcher starts 45 s after the service", service.watcher);

        // Charging, then the screen goes off: a junk scan is due (none was ever made).
        app.sendBroadcast(new Intent("android.intent.action.ACTION_POWER_CONNECTED"));
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        Intent scan = null;
        // Each round idles the host and sleeps 100 ms, for at most 20 rounds; scan stays null if
        // no start intent arrives.
        for (int i = 0; i < 20 && (scan = host.startIntent(BgScanService.class)) == null; i++) {
            host.idle(1);
            Thread.sleep(100);
        }
        assertNotNull("the background scan service is started", scan);
        // A missing extra reads as the default 0, so a start without start_type fails here.
        assertEquals(10, scan.getIntExtra("start_type", 0));
    }
}
