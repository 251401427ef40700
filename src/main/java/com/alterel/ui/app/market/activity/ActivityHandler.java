/*
 * Carries out, on the activity's main thread, the requests that the page's JavaScript posts
 * through LocalJSNotify. Message 0 opens the feedback screen with a slide animation. Message 1
 * shows the bitmap share dialog, but only when CmDumpConfig.isCnBuild() is true. Message 2 passes
 * the action string to handleWizardAction. The handler is created in a field initializer of
 * MarketAppWebActivity, so it is bound to the thread that constructs the activity.
 */
package com.alterel.ui.app.market.activity;

import android.os.Handler;
import android.os.Message;

import com.alterel.functionactivity.FeedBackActivity;
import com.alterel.lite.R;
import com.conflit.check.CmDumpConfig;

class ActivityHandler extends Handler {
    final MarketAppWebActivity activity;

    ActivityHandler(MarketAppWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                activity.startActivity(FeedBackActivity.createIntent(activity));
                activity.overridePendingTransition(R.anim.move_in, R.anim.move_out);
                break;
            case 1:
                if (CmDumpConfig.isCnBuild()) {
                    activity.showShareBitmapDialog();
                }
                break;
            case 2:
                // msg.obj must be a String here, because webaction is the only sender of code 2.
                // Any other code falls through the switch and is ignored.
                String action = (String) msg.obj;
                activity.handleWizardAction(action);
                break;
        }
    }
}
