/*
 * Connects adapter callbacks to BaseMovementActivity. A move click looks up the child in group 0
 * and, only when one is found, notifies the activity and then removes that app. A plain item click
 * only reports a click statistic.
 */
package com.alterel.functionactivity;

import com.alterel.adapter.MoveActionListener;
import com.alterel.model.AppPackageInfo;

/**
 * 适配器监听
 */
class BaseMovementAdapterListener implements MoveActionListener {
    final BaseMovementActivity activity;

    BaseMovementAdapterListener(BaseMovementActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMoveClicked(int childPosition) {
        AppPackageInfo appMovePkgInfo = activity.adapter
                .getChildItem(0, childPosition);
        if (appMovePkgInfo != null) {
            activity.onAppClicked(appMovePkgInfo);
            activity.removeApp(appMovePkgInfo);
        }
    }

    @Override
    public void onItemClicked(int childPosition) {
        activity.statsReporter.reportClick(1);
    }
}
