/*
 * Click handler that hands the activity's current fixed value to setFixResult and then finishes
 * that activity.
 */
package com.alterel.ui.process;

import android.view.View;

class AppAbnormalCloseListener implements View.OnClickListener {

    final AppAbnormalActivity activity;

    AppAbnormalCloseListener(AppAbnormalActivity appAbnormalActivity) {
        activity = appAbnormalActivity;
    }

    @Override
    public void onClick(View v) {
        activity.setFixResult(activity.fixed);
        activity.finish();
    }
}
