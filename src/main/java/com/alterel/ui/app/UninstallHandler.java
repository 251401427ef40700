/*
 * Processes scan messages for the uninstall and freeze list. Code 5 delivers one scanned app,
 * which goes by freeze status into the adapter, the stopped list or freezeList. Code 3 reports
 * scan progress and updates the occupied-space texts. Code 2 completes the screen: it builds the
 * empty-state page if needed, refreshes and sorts the adapter, and adds a footer. Other codes are
 * ignored.
 */
package com.alterel.ui.app;

import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alterel.common.CommonUtils;
import com.alterel.lite.R;
import com.alterel.prefs.AppSettings;
import com.alterel.scan3.IconLoadTask;
import com.alterel.scan3.ItemResult;

class UninstallHandler extends Handler{

    final UninstallFreezeListActivity activity;

    UninstallHandler(UninstallFreezeListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 2: {
                // Only when no app reached the adapter does the animator's second page replace the
                // list, showing the freezeList count and the best-state memory text.
                if (activity.adapter.getCount() == 0) {
                    activity.viewAnimator.setDisplayedChild(1);
                    View page = activity.viewAnimator.getChildAt(1);

                    ((TextView) page.findViewById(R.id.extend_list_num)).setText(String.valueOf(
                            activity.freezeList.size()));

                    View freezedEnter = page.findViewById(R.id.freezed_enter);
                    ((TextView) page.findViewById(R.id.stopped_mem)).setText(R.string.freeze_to_best_stat);
                    if (activity.isUninstallMode) {
                        ((TextView) page.findViewById(R.id.extend_list_category))
                                .setText(R.string.freeze_unable_uninstall_app);
                        // The "first" variant of the all-enabled text is shown once; clearing the
                        // setting right away makes later runs use the plain text.
                        if (AppSettings.getInstance(activity.getBaseContext()).isFirstAllEnableTip()) {
                            ((TextView) page.findViewById(R.id.stopped_count))
                                    .setText(R.string.freeze_has_all_uninstall_enable_first);
                            AppSettings.getInstance(activity.getBaseContext()).clearFirstAllEnableTip();
                        } else {
                            ((TextView) page.findViewById(R.id.stopped_count))
                                    .setText(R.string.freeze_has_all_uninstall_enable);
                        }
                    } else {
                        ((TextView) page.findViewById(R.id.extend_list_category))
                                .setText(R.string.freeze_unable_freeze_app);
                        if (AppSettings.getInstance(activity.getBaseContext()).isFirstAllEnableTip()) {
                            ((TextView) page.findViewById(R.id.stopped_count))
                                    .setText(R.string.freeze_has_all_stop_enable_first);
                            AppSettings.getInstance(activity.getBaseContext()).clearFirstAllEnableTip();
                        } else {
                            ((TextView) page.findViewById(R.id.stopped_count))
                                    .setText(R.string.freeze_has_all_stop_enable);
                        }
                    }
                    // The stopped-list entry is shown only when at least one app was stopped, and
                    // its count is stoppedList's size.
                    if (activity.stoppedList.size() > 0) {
                        freezedEnter.setVisibility(View.VISIBLE);
                        ((TextView) page.findViewById(R.id.stoped_list_count)).setText(String.valueOf(
                                activity.stoppedList.size()));
                    } else {
                        freezedEnter.setVisibility(View.GONE);
                    }
                }

                activity.refreshHeaders();

                activity.adapter.refreshAll();
                activity.adapter.sortItems();

                activity.updateFreezedLayout();

                // A non-empty freezeList gets a footer entry labelled for the current mode and
                // showing its size. The footer's count view is kept on the activity as
                // freezeCountTextView.
                if (!activity.freezeList.isEmpty()) {
                    LinearLayout footerView = (LinearLayout) LayoutInflater
                            .from(activity).inflate(R.layout.uninstall_app_unable_freeze_enter_layout,
                                    null);
                    if (activity.isUninstallMode) {
                        ((TextView) footerView.findViewById(R.id.extend_list_category))
                                .setText(R.string.freeze_unable_uninstall_app);
                    } else {
                        ((TextView) footerView.findViewById(R.id.extend_list_category))
                                .setText(R.string.freeze_unable_freeze_app);
                    }
                    activity.getListView().addFooterView(footerView);

                    activity.freezeCountTextView = (TextView) footerView.findViewById(R.id.extend_list_num);
                    activity.freezeCountTextView.setText(String.valueOf(activity.freezeList.size()));
                } else {
                    // empty spacer below the list
                    View occupy = new View(activity);
                    occupy.setLayoutParams(new AbsListView.LayoutParams(
                            AbsListView.LayoutParams.FILL_PARENT,
                            CommonUtils.dipToPx(activity, 10.0F)));
                    activity.getListView().addFooterView(occupy);
                }

                // From here on, code 3 passes hasFailed as true to both updateOccupyText calls.
                activity.hasFailed = true;
                break;
            }
            case 3: {
                // Progress text is the scanning label followed by the icon path. Both head layouts
                // get the same adapter count and total memory, and the second one only when it
                // exists.
                IconLoadTask data = (IconLoadTask) msg.obj;
                activity.setScanInfo(activity.getString(R.string.is_scanning) + data.iconPath);
                //the app number and occupied storage number
                activity.headLayout.updateOccupyText(activity.hasFailed, activity.isUninstallMode, activity.adapter.getCount(), activity.adapter.getTotalMemory());
                if (activity.secondHeadLayout != null) {
                    activity.secondHeadLayout.updateOccupyText(activity.hasFailed, activity.isUninstallMode, activity.adapter.getCount(), activity.adapter.getTotalMemory());
                }
                break;
            }
            case 5: {
                ItemResult data = (ItemResult) msg.obj;
                // Results for apps that are not installed are dropped.
                if (data.appInfo.isInstalled()) {
                    @SuppressWarnings("deprecation")
                    int status = CommonUtils.getFreezeStatus(activity.getBaseContext(), data.appInfo, activity.protectedPathChecker);
                    // Status 0 becomes an adapter row; 1 goes to stoppedList as a FreezeAppInfo
                    // and into pendingMap by package name; 2 goes to freezeList with the
                    // "necessary" descriptions; any other status is dropped. For 1 and 2, both the
                    // FreezeAppInfo and the original info get a description.
                    switch (status) {
                        case 0:
                            activity.setDefaultDesc(data.appInfo);
                            activity.adapter.addItem(data.appInfo, data.extra);
                            break;
                        case 1:
                            FreezeAppInfo toStopInfo = FreezeAppInfo.CREATE(data.appInfo);
                            activity.setFreezeDefaultDesc(toStopInfo);
                            activity.setDefaultDesc(data.appInfo);
                            activity.stoppedList.add(toStopInfo);
                            activity.pendingMap.put(data.appInfo.getPackageName(), data.appInfo);
                            break;
                        case 2:
                            FreezeAppInfo toFreezeInfo = FreezeAppInfo.CREATE(data.appInfo);
                            activity.setFreezeDefaultDescNecessary(toFreezeInfo);
                            activity.setDefaultDescNecessary(data.appInfo);
                            activity.freezeList.add(toFreezeInfo);
                            break;
                        default:
                            break;
                    }
                }
                break;
            }
            default:
                break;
        }
    }

}
