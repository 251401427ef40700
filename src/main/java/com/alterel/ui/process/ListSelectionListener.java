/*
 * Drives the process list while it is locked against user swipes. When rows are dismissed by code,
 * each is removed from the adapter and queued to the activity's handler to be killed. Once all
 * dismissals finish, it switches to the result view and runs the closing animations.
 */
package com.alterel.ui.process;

import android.os.Message;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.ListView;

import com.alterel.func.process.ProcessModel;
import com.alterel.ui.widget.LockDismissListener;
import com.alterel.watcher.WatcherController;

class ListSelectionListener implements LockDismissListener {
    final ProcessManagerActivity activity;

    ListSelectionListener(ProcessManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean canDismissAt(int position) {
        // Together with isLocked returning true, this keeps the user from dismissing or swiping
        // any row.
        return false;
    }

    @Override
    public boolean canSwipeAt(int position) {
        return false;
    }

    @Override
    public boolean isLocked() {
        return true;
    }

    @Override
    public void onDismissFinished() {
        // The result is shown first, then the scan area fades in on top of it.
        this.activity.showResult(true);
        AlphaAnimation anim = new AlphaAnimation(0.1f, 1f);
        // The fade runs from 0.1 to full alpha over 500 ms, and setFillAfter keeps it fully opaque
        // once it ends.
        anim.setDuration(500L);
        anim.setFillAfter(true);
        this.activity.scanParent.startAnimation(anim);
        this.activity.billowController.restartIncrease();
        // Redraws the visible rows without reloading the adapter's data.
        this.activity.processListView.invalidateViews();
        WatcherController.getInstance().requestWatcherPause();
    }

    @Override
    public void onItemDismissed(int index) {

    }

    @Override
    public void onItemReset(View itemView, View layoutView, View toggleView, View otherView, int position) {
    }

    @Override
    public void onItemsDismissed(ListView listView, int[] keys) {
        int i = 0;
        int len = keys.length;
        while(i < len) {
            int order = keys[i];
            // A key is skipped entirely when there is no adapter, so remainingCount is not reduced
            // for it.
            if(this.activity.adapter != null) {
                this.activity.remainingCount--;
                // The model is read before removeItem, since after removal that index may point to
                // a different row.
                ProcessModel model = this.activity.adapter.getModel(order);

                if(model != null && model.getSystem()) {
                    this.activity.scanLogger.setOp(3);
                }

                this.activity.adapter.removeItem(order);
                if(this.activity.processHandler != null) {
                    Message msg = this.activity.processHandler.obtainMessage();
                    // Code 8 makes the handler kill this process and record it in the report; it
                    // gets both the index and the model, because the row is already gone from the
                    // adapter.
                    msg.what = 8;
                    msg.arg1 = order;
                    msg.obj = model;
                    this.activity.processHandler.sendMessage(msg);
                }
            }

            ++i;
        }
    }
}
