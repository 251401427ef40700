/*
 * Runs the timed UI steps of OneTapCleanerActivity on the handler's thread, mapping each message
 * code to one activity call. It holds the activity only weakly and drops every message once the
 * activity is gone or finishing. Code 4 launches NewMainActivity and then queues code 2, which
 * finishes the activity and exits the app.
 */
package com.alterel.processcleaner;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.alterel.common.CommonUtils;
import com.ixvatra.security.main.NewMainActivity;

import java.lang.ref.WeakReference;

class OneTapHandler extends Handler {

    /**
     * Weak so that pending messages do not keep the activity alive after it is destroyed.
     */
    private WeakReference activityRef;

    public OneTapHandler(OneTapCleanerActivity activity) {
        activityRef = new WeakReference(activity);
    }

    @Override
    public void handleMessage(Message msg) {
        OneTapCleanerActivity oneTapCleanerActivity = (OneTapCleanerActivity) activityRef
                .get();
        if (oneTapCleanerActivity == null) {
            return;
        }
        if (oneTapCleanerActivity.isFinishing()) {
            return;
        }
        // Codes not listed below match no case and are ignored.
        switch (msg.what) {
            case 1:
                oneTapCleanerActivity.startExitAnimation();
                break;

            case 2:
                oneTapCleanerActivity.finish();
                CommonUtils.exitApp(oneTapCleanerActivity);
                break;

            case 3:
                oneTapCleanerActivity.fadeOutContainer();
                break;
            case 4:
                CommonUtils.launchActivity(oneTapCleanerActivity, new Intent(
                        oneTapCleanerActivity, NewMainActivity.class));
                // then finish and exit
                sendEmptyMessage(2);
                break;

            case 5:
                oneTapCleanerActivity.expandTextContainer();
                break;

            case 6:
                oneTapCleanerActivity.updateProgress();
                break;
        }
    }

}
