package com.alterel.cloudconfig;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;

/**
 * Stand-in for the maker's cloud config server (not rebuilt): a small HTTP server on 127.0.0.1
 * that serves the files of a folder. /controller/CloudCfg.php?...&cloudcfgtype=NAME answers the
 * file NAME (main_cfg lists the config files with their version, path and md5); any other path
 * answers the file at that path. A test or the start runs it and sets the preference
 * "server_url" of "update_cfg" to getUrl().
 */
public class CloudConfigServer {
    private final File root;
    private HttpServer server;

    public CloudConfigServer(File root) {
        this.root = root;
    }

    public void start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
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
        String path = ex.getRequestURI().getPath();
        String query = ex.getRequestURI().getQuery();
        if (path.endsWith("/controller/CloudCfg.php") && query != null) {
            for (String kv : query.split("&")) {
                if (kv.startsWith("cloudcfgtype=")) {
                    path = "/" + kv.substring("cloudcfgtype=".length());
                }
            }
        }
        File f = new File(root, path).getCanonicalFile();
        if (!f.getPath().startsWith(root.getCanonicalPath()) || !f.isFile()) {
            ex.sendResponseHeaders(404, -1);
            ex.close();
            return;
        }
        byte[] body = Files.readAllBytes(f.toPath());
        ex.sendResponseHeaders(200, body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }
}
