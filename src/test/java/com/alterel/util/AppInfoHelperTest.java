package com.alterel.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.alterel.cleancloud.PathRecord;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/** The catalog's answers become cloud records; only games count as valid and as categories. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AppInfoHelperTest {

    private HttpServer server;

    @Before
    public void startCatalog() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            byte[] body = ("{\"num\":2,\"items\":["
                    + "{\"pkg_name\":\"com.example.game\",\"category\":\"game_action\",\"size\":4096},"
                    + "{\"pkg_name\":\"com.example.notes\",\"category\":\"tools\"}]}").getBytes(StandardCharsets.UTF_8);
            exchange.getRequestBody().readAllBytes();
            exchange.sendResponseHeaders(200, body.length);
            OutputStream out = exchange.getResponseBody();
            out.write(body);
            out.close();
        });
        server.start();
        System.setProperty("alterel.catalog.server", "http://127.0.0.1:" + server.getAddress().getPort());
    }

    @After
    public void stopCatalog() {
        System.clearProperty("alterel.catalog.server");
        server.stop(0);
    }

    @Test
    public void queryTellsEachPackageItsRecordThenDone() {
        final Map<String, PathRecord> results = new HashMap<String, PathRecord>();
        final boolean[] done = {false};
        AppInfoHelper.getInstance().query(Arrays.asList("com.example.game", "com.example.notes", "com.example.unknown"),
                15000, new CloudQueryListener() {
                    @Override
                    public void onQueryResult(String packageName, PathRecord record) {
                        results.put(packageName, record);
                    }

                    @Override
                    public void onQueryDone() {
                        done[0] = true;
                    }
                });
        assertTrue(done[0]);
        assertEquals(3, results.size());
        PathRecord game = results.get("com.example.game");
        assertNotNull(game);
        assertEquals(4096, game.parent.getSize());
        assertTrue(AppInfoHelper.isValidResult(game.parent));
        assertEquals(-1, results.get("com.example.notes").parent.getSize());
        assertFalse(AppInfoHelper.isValidResult(results.get("com.example.notes").parent));
        assertNull(results.get("com.example.unknown"));
        assertTrue(AppInfoHelper.getInstance().contains("com.example.game"));
        assertFalse(AppInfoHelper.getInstance().contains("com.example.notes"));
    }

    @Test
    public void categoriesHoldOnlyGames() {
        Map<String, Long> categories = AppInfoHelper.getInstance().queryCategories(
                Arrays.asList("com.example.game", "com.example.notes"));
        assertEquals(1, categories.size());
        assertEquals(Long.valueOf(4096), categories.get("com.example.game"));
    }
}
