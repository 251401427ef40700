/*
 * A WebViewClient that keeps every link inside the web view and mirrors page state onto
 * LocalWebActivity: loading shown when a page starts, hidden when it finishes, failure view on an
 * error.
 */
package com.alterel.settings;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * LocalWebActivity's web client: the page loads inside the web view, with the loading tip while it
 * loads and the failure view (with retry) when it cannot be loaded.
 */
class MoveRecord extends WebViewClient {

    final LocalWebActivity activity;

    MoveRecord(LocalWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Loading the URL in the same view and returning true keeps the system from handing it to
        // another app; every scheme, not just http, goes through loadUrl.
        view.loadUrl(url);
        return true;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        activity.showLoading();
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        activity.hideLoading();
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        activity.showLoadFailed();
    }
}
