/*
 * IntentService that sends a crash report by requesting a URL. reportCrash builds an intent with
 * the report action and the URL extra and starts the service. onHandleIntent checks both and hands
 * the URL to a CrashReportRunnable on a new thread. sendReport opens the connection with 30-second
 * timeouts.
 */
package com.alterel.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.ixvatra.security.MoSecurityApplication;

import java.net.HttpURLConnection;
import java.net.URL;

public class CrashReportService extends IntentService {
    public CrashReportService() {
        super("CrashReportService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        final String action = intent.getAction();
        if (ACTION_CREASH_REPORT.equals(action)) {
            String url = intent.getStringExtra(EXTRA_URL);
            if (!TextUtils.isEmpty(url)) {
                // An empty or missing URL is dropped without any request.
                new Thread(new CrashReportRunnable(this, url)).start();
            }
        }
    }

    final void sendReport(String url) {
        HttpURLConnection uc = null;
        try {
            // Any failure, such as a malformed URL or a timeout, is caught below and printed; the
            // connection is always disconnected in finally.
            uc = (HttpURLConnection)((new URL(url)).openConnection());
            uc.setConnectTimeout(30000);
            uc.setReadTimeout(30000);
            if (uc != null && uc != null) {
                // getResponseCode sends the request and waits for the reply; the status code
                // itself is not acted on.
                switch (uc.getResponseCode()) {
                    default:
                        break;
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (uc != null) {
                uc.disconnect();
            }
        }
    }

    public static void reportCrash(String url) {
        Context ctx = MoSecurityApplication.getInstance();
        Intent intent = new Intent();
        intent.setClass(ctx, CrashReportService.class);
        intent.setAction(ACTION_CREASH_REPORT);
        intent.putExtra(EXTRA_URL, url);
        ctx.startService(intent);
    }

    static final String ACTION_CREASH_REPORT = "com.alterel.crash.report";
    static final String EXTRA_URL = "extra_url";
}
