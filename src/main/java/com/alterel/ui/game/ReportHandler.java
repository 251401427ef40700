/*
 * Callbacks used for reporting: item updates with their counters, the tracked item info set, and a
 * notice after each UI refresh, which ContentHandler sends after REFRESH_UI.
 */
package com.alterel.ui.game;

import com.alterel.model.TaskModel;

/**
 * Handler for report logic.
 */
public interface ReportHandler {
    void onItemUpdated(TaskModel task, int itemCount, int viewType,
                       int freq_time, int freq_time2, int time_slide, int operate_count);

    TrackedStringSet getItemInfo();

    void onRefresh();
}
