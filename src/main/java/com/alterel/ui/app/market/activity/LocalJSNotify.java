/*
 * Exposes methods to page JavaScript as the object "android", which happens only in mode 4.
 * JavaScript calls these methods off the UI thread, so each UI request is posted to the activity's
 * handler after a 100 ms delay instead of running directly. Removing any pending message with the
 * same code before posting collapses a burst of calls into a single run.
 */
package com.alterel.ui.app.market.activity;

import android.os.Message;
import android.webkit.JavascriptInterface;

public class LocalJSNotify {
    final MarketAppWebActivity activity;

    public LocalJSNotify(MarketAppWebActivity host) {
        activity = host;
    }

    @JavascriptInterface
    public void toFeedback() {
        if (activity.handler != null) {
            activity.handler.removeMessages(0);
            activity.handler.sendEmptyMessageDelayed(0, 100L);
        }
    }

    @JavascriptInterface
    public void updatesharedata(String shareLink, String sharePicKey,
            String shareSubject, String shareHeading) {
        // The values are stored as given; showShareBitmapDialog later refuses to act unless all
        // four are non-empty.
        activity.setShareData(shareLink, sharePicKey, shareSubject, shareHeading);
    }

    @JavascriptInterface
    public void sharescore() {
        if (activity.handler != null) {
            activity.handler.removeMessages(1);
            activity.handler.sendEmptyMessageDelayed(1, 100L);
        }
    }

    @JavascriptInterface
    public void webaction(String actionStr) {
        if (activity.handler != null) {
            Message msg = new Message();
            msg.obj = actionStr;
            msg.what = 2;
            // A newer action replaces an older one that is still pending, so only the last action
            // within the delay is handled.
            activity.handler.removeMessages(2);
            activity.handler.sendMessageDelayed(msg, 100L);
        }
    }
}
