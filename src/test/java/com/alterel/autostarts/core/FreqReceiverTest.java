/*
 * Fakes the running process list through Robolectric's ActivityManager shadow, starts the app
 * host, and fetches the autostart service by name from IpcServiceManager. Each of three rounds
 * sends a connectivity broadcast, makes a second package appear among the running processes, and
 * polls the service until that package's start count equals the round number. After the third
 * round the package is listed as a frequent starter with a new count of 3. Handling it empties
 * that list while its record stays among the counted apps.
 */
package com.alterel.autostarts.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.alterel.lite.AppHost;
import com.alterel.synipc.IAutostartService;
import com.alterel.synipc.IpcServiceManager;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * From the app's start, the service process's autostart service has its FreqReceiver registered:
 * an app whose process comes up after a broadcast that wakes apps, without the user opening it,
 * counts a start, and after three it is named as starting often until handled; the screens'
 * process asks through the service's proxy.
 */
@RunWith(RobolectricTestRunner.class)
public class FreqReceiverTest {

    private static void running(String... packages) {
        List<ActivityManager.RunningAppProcessInfo> list = new ArrayList<ActivityManager.RunningAppProcessInfo>();
        for (String pkg : packages) {
            // Process ids start at 100 and rise with position, and each process is named after its
            // single package.
            ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo(pkg, 100 + list.size(), new String[] {pkg});
            list.add(info);
        }
        Application app = RuntimeEnvironment.getApplication();
        // Each call replaces the whole list, so a package left out counts as no longer running.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(list);
    }

    /** Waits (the service looks every 5 s after a waking broadcast) for the app's count of starts. */
    private static FreqStartApp counted(IAutostartService service, int starts) throws Exception {
        // Polls up to 100 times, 100 ms apart, for about 10 seconds, and looks only at the first
        // listed app.
        for (int i = 0; i < 100; i++) {
            List apps = service.getFreqApps();
            if (!apps.isEmpty() && ((FreqStartApp) apps.get(0)).totalCount == starts) {
                return (FreqStartApp) apps.get(0);
            }
            Thread.sleep(100);
        }
        throw new AssertionError("no start number " + starts);
    }

    @Test
    public void appsWokenByBroadcastsCountStartsAndAreNamedAfterThree() throws Exception {
        running("com.example.user");
        AppHost host = AppHost.start();
        Application app = RuntimeEnvironment.getApplication();
        IAutostartService service = (IAutostartService) IpcServiceManager.getInstance()
                .getService(IpcServiceManager.autostartServiceName);
        for (int i = 1; i <= 3; i++) {
            app.sendBroadcast(new Intent("android.net.conn.CONNECTIVITY_CHANGE"));
            host.idle(1);
            // the app wakes up by itself; the one the user has in front does not count
            running("com.example.user", "com.example.often");
            FreqStartApp often = counted(service, i);
            assertEquals("com.example.often", often.pkgName);
            assertEquals(1, often.envId);
            // Drops the package and then waits longer than the service's 5-second look before the
            // next broadcast.
            running("com.example.user");
            Thread.sleep(5500);
        }
        List apps = service.getFreqStartApps();
        assertEquals(1, apps.size());
        assertEquals(3, ((FreqStartApp) apps.get(0)).newCount);

        // Handling removes the package only from the frequent-start list; getFreqApps still holds
        // its record.
        service.onFreqStartHandled("com.example.often");
        assertTrue(service.getFreqStartApps().isEmpty());
        assertEquals(1, service.getFreqApps().size());
    }
}
