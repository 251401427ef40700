package com.alterel.common;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

public class HttpFetcher {

    /**
     * Counts redirect hops for the current download; resolveRedirect resets it to zero.
     */
    private int redirectCount = 0;

    /**
     * Uses a fresh fetcher for each download, so the redirect count is never shared between calls.
     */
    public static byte[] download(String url) throws IOException {
        HttpFetcher hfetcher = new HttpFetcher();
        return hfetcher.fetchBytes(url);
    }

    /**
     * Opens the connection with 60-second connect and read timeouts, and resolves any redirect
     * chain. It reads the body only on HTTP 200, and otherwise returns null. The response code is
     * logged either way. IOExceptions from opening or from requesting the code propagate to the
     * caller.
     */
    private byte[] fetchBytes (String url) throws IOException {
        final int CONNECTION_TIMEOUT_MS = 60 * 1000;
        final int READ_TIMEOUT_MS = 60 * 1000;

        byte[] returnData = null;

        HttpURLConnection urlc = null;
        HttpURLConnection result = null;
        try {
            urlc = (HttpURLConnection) new URL(url).openConnection();
            urlc.setConnectTimeout(CONNECTION_TIMEOUT_MS);
            urlc.setReadTimeout(READ_TIMEOUT_MS);

            if (urlc != null) {
                result = (HttpURLConnection) this.resolveRedirect(urlc);
                if (result != null) {
                    int responseCode = result.getResponseCode();
                    switch (responseCode) {
                        case HttpURLConnection.HTTP_OK:
                            returnData = this.readStream(result.getInputStream());
                            break;
                        default:
                            break;
                    }
                    Log.e("AdwareHttpConnector", Integer.toString(responseCode));
                }
            }
        }
        finally {
            // Both the final connection and the first one are disconnected, whether the read
            // succeeds or not.
            if (result != null) {
                result.disconnect();
            }

            if (urlc != null) {
                urlc.disconnect();
            }
        }

        return returnData;
    }

    /**
     * Calling getResponseCode sends the request. A 301 or 302 hands the connection to
     * followRedirects; any other code returns the original connection unchanged.
     */
    private URLConnection resolveRedirect(URLConnection connection) throws
            IOException {
        this.redirectCount = 0;
        HttpURLConnection urlc = (HttpURLConnection) connection;
        int responseCode = urlc.getResponseCode();
        return responseCode == 302 ||
                responseCode == 301 ? followRedirects(
                urlc) : connection;
    }

    /**
     * Opens the URL in the Location header and, if it answers with another 301 or 302, recurses on
     * it. The chain ends with null when the next Location equals the current one, ignoring case,
     * or once the hop counter has passed 20. Any exception is swallowed, and the last connection
     * opened is returned, or null if none was. The connection passed in is always disconnected in
     * finally.
     */
    private URLConnection followRedirects(HttpURLConnection urlc) {
        URLConnection result = null;
        try {
            String location = urlc.getHeaderField("location");
            HttpURLConnection redirected = (HttpURLConnection) new URL(location).openConnection();
            result = redirected;
            int responseCode = redirected.getResponseCode();
            if (responseCode == 302 || responseCode == 301) {
                String realLocation = redirected.getHeaderField("location");

                if (location.equalsIgnoreCase(realLocation)
                        || this.redirectCount > 20) {
                    return null;
                }
                else {
                    ++this.redirectCount;
                    return this.followRedirects(redirected);
                }
            }
        }
        catch (Exception ex) {
        }
        finally {
            if (urlc != null) {
                urlc.disconnect();
            }

        }
        return result;
    }

    /**
     * Copies the stream into memory in 1024-byte chunks until read returns -1. On any exception
     * the trace is printed and null is returned.
     */
    private byte[] readStream(InputStream inStream) {
        byte[] returnData = null;
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();

            int bufSize = 1024;
            byte[] buffer = new byte[bufSize];
            int len;

            while ( (len = inStream.read(buffer)) != -1) {
                bos.write(buffer, 0, len);
            }

            returnData = bos.toByteArray();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return returnData;
    }

}
