/*
 * Handler on which the detail activity receives scan and clean events and updates its screen.
 * Codes 13 and 16 come from the engine listener, while 49 and 104 come from the swipe callbacks
 * and the refresh task. Overriding dispatchMessage routes every message through this switch
 * instead of handleMessage.
 */
package com.alterel.functionactivity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.alterel.common.CommonUtils;
import com.alterel.lite.R;
import com.drarivik.cleaner.bean.AppJunkInfo;
import com.ixvatra.security.MoSecurityApplication;

class JunkCacheMessageHandler extends Handler {

    final JunkCacheDetailActivity activity;

    JunkCacheMessageHandler(JunkCacheDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void dispatchMessage(Message msg) {
        int progress = 0;
        AppJunkInfo junkInfo = null;
        switch (msg.what) {
            case 16:
                activity.hasChange = true;
                if(activity.selectedSize > 0){
                    junkInfo = (AppJunkInfo) msg.obj;
                    // Progress is the item's size as a percent of the selected size, capped at
                    // 100. For example, a 30 MB item out of 120 MB selected gives 25. The
                    // selectedSize check above avoids dividing by zero.
                    progress = (int) (junkInfo.getSize()*100/activity.selectedSize);
                    progress = progress>100?100:progress;
                    activity.scanProgress.setProgress(progress);
                }
                activity.refreshOnUiThread();
                break;
            // remove the next item from the list
            case 49: {
                // Closes the swiped layouts matching the positions in the message, which is either
                // -1 and -1 or the first checked index from the refresh task.
                activity.listViewListener.closeMatchingLayouts(msg.arg1, msg.arg2);
                break;
            }
            // all checked items have been cleaned
            case 104: {
                // The completion notice and the cleaning flag are set only once, so later 104
                // messages only reset the button, progress and list state.
                if (!activity.cleaning) {
                    if (activity.isSlimMode()) {
                        activity.showDeleteToast(activity.selectedCount, CommonUtils.formatSize(activity.selectedSize));
                    } else {
                        Toast.makeText(MoSecurityApplication.getInstance(),
                                activity.getString(R.string.junk_cache_clean_complete_text), Toast.LENGTH_LONG).show();
                    }
                    activity.cleaning = true;
                }
                activity.cleanPending = false;
                activity.scanProgress.setProgress(100);
                activity.setButtonState(JunkCacheDetailActivity.BTN_STATE.CLEAN);
                activity.listView.setEnabled(true);
                // Once no entries remain, allDeleted is set and the screen closes.
                if (activity.junkList.isEmpty()) {
                    activity.allDeleted = true;
                    activity.finish();
                }
                break;
            }
            case 13:
                // Clearing cleanRequested lets later swipe callbacks post message 49 again.
                activity.cleanRequested = false;
                activity.refreshOnUiThread();
                break;

        }
    }

}
