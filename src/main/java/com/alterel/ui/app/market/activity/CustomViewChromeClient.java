/*
 * Moves a fullscreen view that the page requests, such as a video, into rootParent in place of
 * scanView, and moves it back out when the page ends fullscreen. A non-null
 * activity.fullscreenView is the only marker that fullscreen is active. The stored callback is
 * what tells the WebView that the view has been dismissed.
 */
package com.alterel.ui.app.market.activity;

import android.view.View;
import android.webkit.WebChromeClient;

class CustomViewChromeClient extends WebChromeClient {
    final MarketAppWebActivity activity;

    CustomViewChromeClient(MarketAppWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onShowCustomView(View view,
            CustomViewCallback callback) {
        // A second request that arrives while a view is already shown is refused at once through
        // its own callback, so only one fullscreen view is ever attached.
        if (activity.fullscreenView != null) {
            callback.onCustomViewHidden();
            return;
        }
        activity.rootParent.removeView(activity.scanView);
        activity.rootParent.addView(view);
        activity.fullscreenView = view;
        activity.customViewCallback = callback;
    }

    @Override
    public void onHideCustomView() {
        // The guard makes hiding idempotent, and it also protects customViewCallback, which is
        // only set once a view has been shown.
        if (activity.fullscreenView == null) {
            return;
        }

        activity.rootParent.removeView(activity.fullscreenView);
        activity.fullscreenView = null;
        activity.rootParent.addView(activity.scanView);
        activity.customViewCallback.onCustomViewHidden();
    }
}
