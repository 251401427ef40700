/*
 * Forwards a tag picked in the restore list straight to the activity's restore confirmation,
 * reaching the activity through the task.
 */
package com.alterel.settings;

import com.drarivik.cleaner.adapter.TagSelectListener;

class AppItemSelectListener implements TagSelectListener {

    final AppLoadTask task;

    AppItemSelectListener(AppLoadTask task) {
        this.task = task;
    }

    @Override
    public void onTagSelected(String tag) {
        task.activity.showRestoreConfirm(tag);
    }
}
