/*
 * Runnable that passes the activity to KInfocReporter's activity report.
 */
package com.alterel.ui.game;

import com.alterel.kinfoc.KInfocReporter;

class ReportTask implements Runnable {
    final GameBoxActivity activity;

    ReportTask(GameBoxActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        KInfocReporter.getInstance().reportActivity(activity);
    }
}
