/*
 * Starts an HTTP server on a free local port that answers every request with one catalog item, a
 * package in category game_racing. The app is pointed at it through the alterel.catalog.server
 * system property. The test then installs that package through AppHost, which delivers the install
 * broadcast to the manifest's receivers, and polls GameDataCache for up to ten seconds until the
 * game appears. The property is cleared and the server stopped after each test, so later tests
 * reach no stale address.
 */
package com.alterel.security.scan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import com.alterel.func.cache.GameDataCache;
import com.alterel.lite.AppHost;
import com.alterel.model.TaskModel;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A newly installed app is looked up in the app catalog; a game is recorded in the game data. */
@RunWith(RobolectricTestRunner.class)
public class InstallMonitorReceiverTest {

    private HttpServer catalog;

    @Before
    public void startCatalog() throws Exception {
        // Port 0 lets the system pick a free port; the actual port is read back when the property
        // is set.
        catalog = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        catalog.createContext("/", exchange -> {
            byte[] body = "{\"num\":1,\"items\":[{\"pkg_name\":\"com.example.racer\",\"category\":\"game_racing\",\"size\":8192}]}"
                    .getBytes(StandardCharsets.UTF_8);
            // The request body is read in full before the reply is sent, so the client's upload
            // completes whatever it sends.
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
        AppHost host = AppHost.start();

        // The user installs a game; the system says so, to the receivers that the manifest declares.
        PackageInfo info = new PackageInfo();
        info.packageName = "com.example.racer";
        info.lastUpdateTime = 1700000000000L;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = info.packageName;
        host.install(info);
        TaskModel game = null;
        long end = System.currentTimeMillis() + 10000;
        // The poll is by wall clock, idling the host and sleeping 50 ms each round, because the
        // catalog reply arrives over a real socket.
        while (game == null && System.currentTimeMillis() < end) {
            host.idle(1);
            Thread.sleep(50);
            game = GameDataCache.getInstance().queryApp("com.example.racer");
        }
        assertNotNull("the installed game is recorded", game);
        assertEquals("com.example.racer", game.getLabel());
    }
}
