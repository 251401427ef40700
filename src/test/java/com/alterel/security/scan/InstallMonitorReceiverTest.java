package com.alterel.security.scan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;

import com.alterel.func.cache.GameDataCache;
import com.alterel.model.TaskModel;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A newly installed app is looked up in the app catalog; a game is recorded in the game data. */
@RunWith(RobolectricTestRunner.class)
public class InstallMonitorReceiverTest {

    private HttpServer catalog;

    @Before
    public void startCatalog() throws Exception {
        catalog = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        catalog.createContext("/", exchange -> {
            byte[] body = "{\"num\":1,\"items\":[{\"pkg_name\":\"com.example.racer\",\"category\":\"game_racing\",\"size\":8192}]}"
                    .getBytes(StandardCharsets.UTF_8);
            exchange.getRequestBody().readAllBytes();
            exchange.sendResponseHeaders(200, body.length);
            OutputStream out = exchange.getResponseBody();
            out.write(body);
            out.close();
        });
        catalog.start();
        System.setProperty("alterel.catalog.server", "http://127.0.0.1:" + catalog.getAddress().getPort());
    }

    @After
    public void stopCatalog() {
        System.clearProperty("alterel.catalog.server");
        catalog.stop(0);
    }

    @Test
    public void installedGameIsRecorded() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo info = new PackageInfo();
        info.packageName = "com.example.racer";
        info.lastUpdateTime = 1700000000000L;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = info.packageName;
        shadowOf(app.getPackageManager()).installPackage(info);

        // The system delivers the broadcast to the receiver that the manifest declares for it.
        Intent added = new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.racer"));
        List<ResolveInfo> receivers = app.getPackageManager().queryBroadcastReceivers(added, 0);
        boolean declared = false;
        for (ResolveInfo receiver : receivers) {
            declared |= InstallMonitorReceiver.class.getName().equals(receiver.activityInfo.name);
        }
        assertTrue(declared);
        new InstallMonitorReceiver().onReceive(app, added);
        TaskModel game = null;
        long end = System.currentTimeMillis() + 10000;
        while (game == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Thread.sleep(50);
            game = GameDataCache.getInstance().queryApp("com.example.racer");
        }
        assertNotNull("the installed game is recorded", game);
        assertEquals("com.example.racer", game.getLabel());
    }
}
