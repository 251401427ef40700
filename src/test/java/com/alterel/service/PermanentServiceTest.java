package com.alterel.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.ixvatra.security.ProcessRole;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

/**
 * The app binds PermanentService as it starts; in its own process the service starts its watchers,
 * and while the phone charges with the screen off it has the background junk scan started.
 */
@RunWith(RobolectricTestRunner.class)
public class PermanentServiceTest {

    @After
    public void backToTheUiProcess() {
        ProcessRole.initProcess("com.alterel.lite");
    }

    private static Intent nextStartedService(Application app, long timeoutMs) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        return intent;
    }

    @Test
    public void startsWithTheAppAndScansWhenChargingWithTheScreenOff() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The app binds it at its start (BinderSubscriber; bound once per JVM here), into the
        // service process that the manifest names.
        assertTrue(app.getPackageManager().getServiceInfo(new ComponentName(app, PermanentService.class), 0)
                .processName.endsWith(ProcessRole.serviceSuffix));

        // The system creates the service in its own process.
        ProcessRole.initProcess("com.alterel.lite" + ProcessRole.serviceSuffix);
        ServiceController<PermanentService> controller = Robolectric.buildService(PermanentService.class).create();
        PermanentService service = controller.get();
        assertNotNull(service.onBind(new Intent(app, PermanentService.class)));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(50));
        long end = System.currentTimeMillis() + 5000;
        while (service.watcher == null && System.currentTimeMillis() < end) {
            Thread.sleep(50);
        }
        assertNotNull("the memory watcher starts 45 s after the service", service.watcher);
        while (shadowOf(app).getNextStartedService() != null) {
            // what the start asked for so far
        }

        // Charging, then the screen goes off: a junk scan is due (none was ever made).
        app.sendBroadcast(new Intent("android.intent.action.ACTION_POWER_CONNECTED"));
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent scan = nextStartedService(app, 5000);
        assertNotNull("the background scan service is started", scan);
        assertEquals(BgScanService.class.getName(), scan.getComponent().getClassName());
        assertEquals(10, scan.getIntExtra("start_type", 0));
        controller.destroy();
    }
}
