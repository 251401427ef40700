/*
 * On each tick, posts a PostInvalidateTask to the grid view, so the grid redraw runs on the UI
 * thread whatever thread ticks.
 */
package com.alterel.functionactivity;

import com.alterel.ui.widget.TickCallback;

class SimilarPicRefreshCallback implements TickCallback {
    final JunkSimilarPicActivity activity;

    SimilarPicRefreshCallback(JunkSimilarPicActivity activity) {
        this.activity = activity;
    }

    @Override // com.alterel.ui.widget.TickCallback
    public void onTick() {
        this.activity.gridView.post(new PostInvalidateTask(this));
    }
}
