/*
 * Delivers whitelist-screen messages to the activity through a weak reference, so a queued message
 * does not keep the activity alive, and messages arriving after it is collected are dropped.
 * Message 1 passes arg1 and arg2 to onItemRemoved; message 2 passes its list to updateList.
 */
package com.alterel.ui.process;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * ProcessWhiteListActivityHandler
 *
 */
class WhiteListHandler extends Handler {
    /**
     * ProcessWhiteListActivity Reference
     */
    @SuppressWarnings("rawtypes")
    private WeakReference activityRef = null;

    public WhiteListHandler(ProcessWhiteListActivity activity) {
        activityRef = new WeakReference(activity);
    }

    /* (non-Javadoc)
     * @see android.os.Handler#handleMessage(android.os.Message)
     */
    @Override
    public void handleMessage(Message msg) {
        ProcessWhiteListActivity activity = (ProcessWhiteListActivity) activityRef.get();
        if (null == activity) {
            return;
        }
        switch (msg.what) {
            //ItemRemove
            case 1:
                activity.onItemRemoved(msg.arg1, msg.arg2);
                break;

            //Update
            case 2:
                // Any obj that is not an ArrayList, null included, results in updateList(null).
                if (null != msg.obj && msg.obj instanceof ArrayList<?>) {
                    activity.updateList((List) msg.obj);
                } else {
                    activity.updateList(null);
                }
                break;
        }
    }

}
