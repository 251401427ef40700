package com.alterel.autostarts.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.ixvatra.security.ProcessRole;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * In the service process the autostart service's FreqReceiver notes the broadcasts that wake apps;
 * an app whose process comes up after such a broadcast, without the user opening it, counts one
 * start, and after three it is named as starting often.
 */
@RunWith(RobolectricTestRunner.class)
public class FreqReceiverTest {

    @After
    public void backToTheUiProcess() {
        ProcessRole.initProcess("com.alterel.lite");
    }

    private static void running(String... packages) {
        List<ActivityManager.RunningAppProcessInfo> list = new ArrayList<ActivityManager.RunningAppProcessInfo>();
        for (String pkg : packages) {
            ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo(pkg, 100 + list.size(), new String[] {pkg});
            list.add(info);
        }
        Application app = RuntimeEnvironment.getApplication();
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(list);
    }

    @Test
    public void countsStartsAfterWakingBroadcastsAndNamesFrequentApps() {
        ProcessRole.initProcess("com.alterel.lite" + com.ixvatra.security.ProcessRole.serviceSuffix);
        Application app = RuntimeEnvironment.getApplication();
        AutostartService service = new AutostartService();
        service.init();
        running("com.example.user");
        service.checkProcesses();

        for (int i = 0; i < 3; i++) {
            app.sendBroadcast(new Intent("android.net.conn.CONNECTIVITY_CHANGE"));
            shadowOf(Looper.getMainLooper()).idle();
            // the app wakes up by itself; the one the user has in front does not count
            running("com.example.user", "com.example.often");
            service.checkProcesses();
            running("com.example.user");
            service.checkProcesses();
        }
        List apps = service.getFreqStartApps();
        assertEquals(1, apps.size());
        FreqStartApp often = (FreqStartApp) apps.get(0);
        assertEquals("com.example.often", often.pkgName);
        assertEquals(3, often.newCount);
        assertEquals(1, often.envId);

        service.onFreqStartHandled("com.example.often");
        assertTrue(service.getFreqStartApps().isEmpty());
        assertEquals(1, service.getFreqApps().size());
    }
}
