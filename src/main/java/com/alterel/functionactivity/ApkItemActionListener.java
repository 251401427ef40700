/*
 * Handles check changes on APK rows in the grouped list. Both callbacks look up the row's model
 * through the activity's adapter by group and child position, act on it, then log a statistic.
 */
package com.alterel.functionactivity;

import com.alterel.model.APKModel;
import com.alterel.ui.app.OnSelectionChangeListener;

/**
 * Listener for APK item actions.
 */
class ApkItemActionListener implements OnSelectionChangeListener {
    final AppAPKActivity activity;

    ApkItemActionListener(AppAPKActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(int pos1, int pos2) {
        // Selecting a row starts an install of that APK, and an install event is reported
        // afterwards.
        APKModel model = activity.adapter.getChildModel(pos1, pos2);
        activity.installApk(model);
        activity.statReporter.reportInstall();
    }

    @Override
    public void onItemUnselected(int pos1, int pos2) {
        // Unselecting a row treats it as a deletion and passes the group position along with the
        // model.
        APKModel model = activity.adapter.getChildModel(pos1, pos2);
        activity.onItemDeleted(pos1, model);
        activity.statReporter.reportDelete();
    }
}
