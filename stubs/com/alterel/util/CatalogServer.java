package com.alterel.util;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the maker's app catalog server (not rebuilt): a small HTTP server on 127.0.0.1 that
 * answers the category queries of AppCatalogChecker and AppInfoHelper (POST /getCatalog/ID, ID
 * install, update, query or uninstall, with {"num":n,"items":[{"pkg_name":...,"ver":...}]}): it
 * answers {"num":n,"items":[{"pkg_name":...,"category":...}]} with the packages asked that the test
 * or the start gave a category (and a game's "size" and "priority" when given), and leaves out the
 * others (unknown). A test or the start runs it and sets the system property
 * "alterel.catalog.server" to getUrl().
 */
public class CatalogServer {
    private final Map<String, String> answers = new HashMap<String, String>();
    private HttpServer server;

    /** The package's category, e.g. "game_racing" or "tools". */
    public void putCategory(String packageName, String category) {
        put(packageName, category, "");
    }

    /** The package's category, with the size and priority that the catalog tells of a game. */
    public void putCategory(String packageName, String category, int size, int priority) {
        put(packageName, category, ",\"size\":" + size + ",\"priority\":" + priority);
    }

    private synchronized void put(String packageName, String category, String more) {
        answers.put(packageName, "{\"pkg_name\":" + JSONObject.quote(packageName) + ",\"category\":"
                + JSONObject.quote(category) + more + "}");
    }

    public void start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/getCatalog/", this::handle);
        server.start();
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
        }
    }

    public String getUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    private void handle(HttpExchange ex) throws IOException {
        StringBuilder items = new StringBuilder();
        int num = 0;
        try {
            JSONArray asked = new JSONObject(new String(ex.getRequestBody().readAllBytes(), "UTF-8")).getJSONArray("items");
            for (int i = 0; i < asked.length(); ++i) {
                String answer;
                synchronized (this) {
                    answer = answers.get(asked.getJSONObject(i).optString("pkg_name"));
                }
                if (answer != null) {
                    items.append(num++ > 0 ? "," : "").append(answer);
                }
            }
        } catch (JSONException e) {
            ex.sendResponseHeaders(400, -1);
            ex.close();
            return;
        }
        byte[] body = ("{\"num\":" + num + ",\"items\":[" + items + "]}").getBytes("UTF-8");
        ex.sendResponseHeaders(200, body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }
}
