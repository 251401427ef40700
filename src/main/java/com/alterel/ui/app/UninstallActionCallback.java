/*
 * Handles app-row actions for the activity. onItemRequested uninstalls directly when root is
 * connected and otherwise shows the root grant dialog. onItemProcessed marks the activity changed,
 * handles and queues the package, and starts watching it. onItemFrozen shows a toast, records the
 * app as stopped when the position is 0 and, once the adapter is empty, fills the summary page; it
 * then refreshes the headers and the tip.
 */
package com.alterel.ui.app;

import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.TextView;

import com.alterel.common.CommonUtils;
import com.alterel.lite.R;
import com.drarivik.cleaner.bean.UninstallAppInfo;
import com.ixvatra.security.root.RootManager;

class UninstallActionCallback implements UninstallActionListener {
    final UninstallFreezeListActivity activity;

    UninstallActionCallback(UninstallFreezeListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgress(int index) {
    }

    @Override
    public void onItemProcessed(UninstallAppInfo info) {
        // A null info returns before hasChanged is set, so nothing changes.
        if (info == null) {
            return;
        }
            activity.hasChanged = true;
            CommonUtils.handlePackage(activity.getBaseContext(), info.getPackageName());

            activity.adapter.enqueuePackage(info.getPackageName());

            // Without package info or application info, the app is treated as a non-system app.
            boolean isSys = false;
            PackageInfo pinfo = CommonUtils.getPackageInfo(activity.getBaseContext(), info.getPackageName());
            if(null != pinfo && null != pinfo.applicationInfo){
                isSys= CommonUtils.isSystemApp(pinfo.applicationInfo);
            }
            // The watch is tied to this activity's class; the same isSys value decides below
            // between refreshing and showing the float guide.
            WatchManager.getInstance().startWatch(info.getPackageName(), isSys, true, UninstallFreezeListActivity.class);
            if (isSys) {
                FloatGuideWindow.getInstance().refreshGuide();
            }else{
                FloatGuideWindow.getInstance().showGuide();
            }
            if (null != info.getRecommendInfo()) {
            }
    }

    @Override
    public void onItemFrozen(UninstallAppInfo info, int position) {
        // The toast is built from the running memory before setRunningMemory(0) clears it: a
        // positive value is shown as the freed memory, zero or less shows the app name instead.
        String msg;
        if (info.getRunningMemory() > 0) {
            msg = activity.getString(R.string.freeze_toast_success_has_mem, CommonUtils.formatMemorySize(info.getRunningMemory()));
        } else {
            msg = activity.getString(R.string.freeze_toast_success_no_mem, info.getAppName());
        }
        activity.showToast(msg);
        info.setRunningMemory(0);

        // Only position 0 records the app as stopped, both in pendingMap by package name and in
        // stoppedList as a FreezeAppInfo.
        if (position == 0) {
            activity.pendingMap.put(info.getPackageName(), info);
            activity.stoppedList.add(FreezeAppInfo.CREATE(info));
        }

        // An empty adapter means no rows are left, so the animator switches to its second child.
        // That page shows the stopped count, the stopped memory (or the best-state text when it is
        // zero) and the freezeList size, and shows the stopped-list entry only when stoppedList is
        // non-empty.
        if (activity.adapter.getCount() == 0) {
            activity.viewAnimator.setDisplayedChild(1);
            View page = activity.viewAnimator.getChildAt(1);
            // The mode only chooses which strings are used; the same views are filled either way.
            if (activity.isUninstallMode) {
                ((TextView) page.findViewById(R.id.extend_list_category))
                        .setText(R.string.freeze_unable_uninstall_app);
            } else {
                ((TextView) page.findViewById(R.id.extend_list_category))
                        .setText(R.string.freeze_unable_freeze_app);
            }
            page.findViewById(R.id.stopped_count).setVisibility(View.VISIBLE);
            ((TextView) page.findViewById(R.id.stopped_count))
                    .setText(
                            activity.getString(activity.isUninstallMode ? R.string.freeze_stoped_system_apps_uninstall : R.string.freeze_stoped_system_apps,
                                    activity.adapter.getStoppedCount()));

            if (activity.adapter.getTotalStoppedMemory() > 0) {
                ((TextView) page.findViewById(R.id.stopped_mem)).setText(activity
                        .getString(R.string.freeze_stoped_system_apps_mem, CommonUtils.formatSize(activity.adapter
                                .getTotalStoppedMemory())));
            } else {
                ((TextView) page.findViewById(R.id.stopped_mem)).setText(R.string.freeze_to_best_stat);
            }
            ((TextView) page.findViewById(R.id.extend_list_num)).setText(String.valueOf(
                    activity.freezeList.size()));

            View freezedEnter = page.findViewById(R.id.freezed_enter);
            if (activity.stoppedList.size() > 0) {
                freezedEnter.setVisibility(View.VISIBLE);
                ((TextView) page.findViewById(R.id.stoped_list_count)).setText(String.valueOf(
                        activity.stoppedList.size()));
            } else {
                freezedEnter.setVisibility(View.GONE);
            }
        }

        activity.refreshHeaders();

        activity.showPreTip();
    }

    @Override
    public void onItemRequested(UninstallAppInfo info) {
            activity.hasChanged = true;
            // Without a root connection it does not uninstall; instead it shows the root grant
            // dialog with the app and the value 3.
            if (RootManager.getInstance().isConnected()) {
                activity.uninstallSingle(info);

                if (null != info.getRecommendInfo()) {
                }
            } else {
                activity.showRootGrantDialog(info, 3);
            }
    }

}
