/*
 * UI runnable that updates the main activity's lagging item: action sets its progress level and
 * view state, and type together with state picks its title and content text. Types 1 and 3 use the
 * root item title with all-lagging or CPU content, and type 2 picks its title by root
 * availability. The count shown is the sum of running scan and running clean counts.
 */
package com.alterel.ui.boost;

import com.alterel.lite.R;
import com.ixvatra.security.util.AnimationController;

class LaggingUpdateTask implements Runnable {
    final BoostMainActivity activity;
    final int action;
    final int type;
    final int state;

    LaggingUpdateTask(BoostMainActivity activity, int action, int type, int state) {
        this.activity = activity;
        this.action = action;
        this.type = type;
        this.state = state;
    }

    @Override
    public void run() {
        String title = null;
        String content = null;
        // Only actions 0 and 1 change progress; any other action keeps the current level, which
        // the colored text below reuses.
        if(this.action == 0) {
            activity.laggingItem.setProgress(AnimationController.LEVEL_NORMAL);
        } else if(this.action == 1) {
            activity.laggingItem.setProgress(AnimationController.LEVEL_HIGH);
        }

        // State 1 shows the dealt-with text; state -1 or an unknown type leaves both strings null,
        // and they are still passed to the item.
        if(this.type == 1 && this.state != -1) {
            // Example: 2 running scans and 3 running cleans show 5 in the color of the current
            // progress level.
            title = this.state == 1?activity.getString(R.string.boost_main_lagging_content_cpu_dealed): activity.scanCounter.formatColoredString(activity.context, R.string.boost_main_lagging_content_all, "" + (activity.runningScanCount + activity.runningCleanCount), "", activity.laggingItem.getProgress());
            content = activity.context.getResources().getString(R.string.boost_main_lagging_root_item_title);
        } else if(this.type == 3 && this.state != -1) {
            title = this.state == 1?activity.getString(R.string.boost_main_lagging_content_cpu_dealed): activity.scanCounter.formatColoredString(activity.context, R.string.boost_main_lagging_content_cpu, "" + (activity.runningScanCount + activity.runningCleanCount), "", activity.laggingItem.getProgress());
            content = activity.context.getResources().getString(R.string.boost_main_lagging_root_item_title);
        } else if(this.type == 2 && this.state != -1) {
            // Without root, the restart text is plain formatted with the count as an Integer
            // rather than colored.
            content = activity.rootEnabled? activity.context.getResources().getString(R.string.boost_main_lagging_root_item_title): activity.context.getResources().getString(R.string.boost_main_lagging_item_title);
            title = this.state == 1?activity.getString(R.string.boost_main_lagging_content_restart_dealed): activity.rootEnabled? activity.scanCounter.formatColoredString(activity.context, R.string.boost_main_lagging_content_restart, "" + (activity.runningScanCount + activity.runningCleanCount), "", activity.laggingItem.getProgress()): activity.scanCounter.formatString(activity.context, R.string.boost_main_lagging_content_restart_noroot, new Object[]{Integer.valueOf(activity.runningScanCount + activity.runningCleanCount)});
        }

        // The local named content becomes the item title and the local named title becomes its
        // content.
        activity.laggingItem.setTitle(content);
        activity.laggingItem.setContent(title);
        activity.laggingItem.setViewState(this.action);
    }
}
