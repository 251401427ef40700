/*
 * Controls the WebView's visibility from the load outcome. A load error sets loadError and hides
 * the view; a finished page shows it again. showWebView does nothing if the activity is finishing
 * or its WebView has already been destroyed.
 */
package com.alterel.ui.app.market.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class PageWebViewClient extends WebViewClient {
    final MarketAppWebActivity activity;

    PageWebViewClient(MarketAppWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description,
            String failingUrl) {
        // The flag stays true until loadPageUrl starts a new load.
        activity.loadError = true;
        activity.hideWebView();
        super.onReceivedError(view, errorCode, description, failingUrl);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        if (!activity.loadError && activity.isRaidersMode()) {
        }
        super.onPageFinished(view, url);
        activity.showWebView();
    }
}
