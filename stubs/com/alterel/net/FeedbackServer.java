package com.alterel.net;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.time.Instant;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the maker's feedback and crash report servers (not rebuilt): a small HTTP server on
 * 127.0.0.1 that takes every GET and POST, keeps what it was sent and answers 200 {"code":0}. A test or
 * the start that needs it runs it and points the client's address setting at getUrl().
 */
public class FeedbackServer {

    /** One request the server got. */
    public static class Received {
        public final String method;
        public final String pathAndQuery;
        public final String contentType;
        public final byte[] body;

        Received(String method, String pathAndQuery, String contentType, byte[] body) {
            this.method = method;
            this.pathAndQuery = pathAndQuery;
            this.contentType = contentType;
            this.body = body;
        }
    }

    private final HttpServer server;
    private final List<Received> received = new ArrayList<Received>();

    public FeedbackServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                byte[] body = readAll(exchange.getRequestBody());
                synchronized (received) {
                    received.add(new Received(exchange.getRequestMethod(), exchange.getRequestURI().toString(),
                            exchange.getRequestHeaders().getFirst("Content-Type"), body));
                    received.notifyAll();
                }
                // The feedback screen reads a JSON reply whose "code" 0 means taken.
                byte[] answer = "{\"code\":0}".getBytes("UTF-8");
                exchange.sendResponseHeaders(200, answer.length);
                OutputStream out = exchange.getResponseBody();
                out.write(answer);
                out.close();
            }
        });
        server.start();
    }

    /** The address of path on this server, e.g. getUrl("/feedback"). */
    public String getUrl(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    /**
     * Waits up to timeoutMs of the host's time (Instant: System.currentTimeMillis is the phone's
     * clock here) for count requests to have arrived and returns those there are.
     */
    public List<Received> await(int count, long timeoutMs) throws InterruptedException {
        long end = Instant.now().toEpochMilli() + timeoutMs;
        synchronized (received) {
            while (received.size() < count && Instant.now().toEpochMilli() < end) {
                received.wait(Math.max(1, end - Instant.now().toEpochMilli()));
            }
            return new ArrayList<Received>(received);
        }
    }

    public void stop() {
        server.stop(0);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
