package com.ixvatra.security.update;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.nio.file.Files;

/**
 * Stand-in for the maker's update and cloud config servers (not rebuilt): a small HTTP server on
 * 127.0.0.1 that serves the files of a folder by path (the query is ignored): /version.ini,
 * /data/version.ini, the info ini files and data files they list. /alterel_lite_cn/getversions.php
 * answers the JSON the version checker parses, with the data version ("upDatabase") read from the
 * folder's data/version.ini. /controller/CloudCfg.php?...&cloudcfgtype=NAME answers the file NAME
 * (main_cfg lists the cloud config files with their version, path and md5). A test or the start
 * runs it and sets the preference "server_url" of "update_cfg" to getUrl(). It also stands in for
 * the market pages' server (preference "server_url" of "market_cfg") and for the servers that
 * downloads fetch their files from.
 */
public class UpdateServer {
    private final File root;
    private HttpServer server;

    public UpdateServer(File root) {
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
        byte[] body;
        if (path.endsWith("/getversions.php")) {
            String version = dataVersion();
            body = ("{\"data\":{" + (version == null ? "" : "\"upDatabase\":\"" + version + "\"") + "}}").getBytes("utf-8");
        } else {
            File f = new File(root, path).getCanonicalFile();
            if (!f.getPath().startsWith(root.getCanonicalPath()) || !f.isFile()) {
                ex.sendResponseHeaders(404, -1);
                ex.close();
                return;
            }
            body = Files.readAllBytes(f.toPath());
        }
        ex.sendResponseHeaders(200, body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    /** The "data" key of the [version] section of data/version.ini. */
    private String dataVersion() throws IOException {
        File ini = new File(root, "data/version.ini");
        if (!ini.isFile()) {
            return null;
        }
        boolean inVersion = false;
        try (Reader r = new InputStreamReader(new FileInputStream(ini), "utf-8")) {
            for (String line : new java.io.BufferedReader(r).lines().toArray(String[]::new)) {
                line = line.trim();
                if (line.startsWith("[")) {
                    inVersion = line.equals("[version]");
                } else if (inVersion && line.startsWith("data=")) {
                    return line.substring(5).trim();
                }
            }
        }
        return null;
    }
}
