/*
 * Redraws the activity's grid view, reaching the activity through the refresh callback it was
 * built with.
 */
package com.alterel.functionactivity;

class PostInvalidateTask implements Runnable {
    final SimilarPicRefreshCallback callback;

    PostInvalidateTask(SimilarPicRefreshCallback callback) {
        this.callback = callback;
    }

    @Override // java.lang.Runnable
    public void run() {
        this.callback.activity.gridView.invalidate();
    }
}
