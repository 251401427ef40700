/*
 * Runs the autostart manager screen's UI updates on the handler's thread, picks the work by
 * msg.what and drops every message once the activity is finishing. Codes 1 and 2 drive loading, 4
 * and 5 the list data, and 6, 7 and 8 the one-key disable run. Codes 10 to 12 are row actions with
 * group and child positions in arg1 and arg2. Codes 3, 13, 14 and 15 update the header, and 16
 * does the setup after the root check. Each case reads and writes the activity's fields directly.
 */
package com.alterel.autostarts.ui;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.alterel.autostarts.core.AutostartItem;
import com.alterel.lite.R;
import com.alterel.prefs.AppPreferences;
import com.alterel.process.abnormaldetection.AutostartCache;
import com.ixvatra.security.MoSecurityApplication;
import com.ixvatra.security.root.RootManager;

import java.util.List;

class ManagerMessageHandler extends Handler {

	final AutostartManagerActivity activity;

	ManagerMessageHandler(AutostartManagerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		AutostartManagerActivity activity = this.activity;
		// Skipping messages for a finishing activity stops delayed ones, such as the 200 ms
		// message 7, from reaching the activity.
		if (activity.isFinishing()) {
			return;
		}

		switch (msg.what) {
		case 3: {
			activity.updateListVisibility();
			activity.updateHeader();
			break;
		}
		case 4: {
			activity.hideLoading();
			// msg.obj carries the item list and arg1 == 1 sets the adapter's boolean flag. Groups
			// are expanded before the redraw.
			activity.adapter.updateItems((List<AutostartItem>) msg.obj,
					msg.arg1 == 1);
			activity.adapter.expandAll(activity.listView);
			activity.adapter.notifyDataSetChanged();
			break;
		}
		case 5: {
			activity.hideLoading();

			activity.adapter.rebalanceGroups(activity.listView);
			activity.adapter.sortAllGroups();
			activity.adapter.notifyDataSetChanged();

			// Example: 10 items with 4 enabled give a header count of 4, disabledCount 4 and
			// canDisableCount 6.
			final int selectedCount = activity.adapter.getEnabledCount();
			final HeaderController hdc = activity.headerController;
			hdc.setCount(selectedCount);

			AutostartStats stats = activity.stats;
			stats.disabledCount = selectedCount;
			stats.canDisableCount = activity.adapter.getItemCount()
					- selectedCount;

			// The adapter listener and the button's click handler are set only here, so the
			// one-key button cannot act before the list is ready.
			activity.adapter.setListener(activity);
			Button button = activity.oneKeyButton;
			button.setClickable(true);
			button.setOnClickListener(activity);
			final boolean hasItems = (!activity.adapter.isEmpty());
			activity.emptyLayout.setVisibility(hasItems ? View.GONE
					: View.VISIBLE);
			activity.updateOneKeyButton(activity.adapter
					.getEnabledCount() != 0, true);

			// whiteListManager stays null until this message has run. ScanCompleteCallback checks
			// for that before marking items.
			activity.whiteListManager = AutostartManager.getInstance()
					.getController();
			activity.updateHeader();

			// resultSet is set only at the end of the load-complete case.
			activity.resultSet = true;
			break;
		}
		case 6: {
			// Starts the one-key run. The title menu and button are disabled and the list is
			// scrolled to the top, then message 7 follows 200 ms later to call startOneKeyDisable.
			activity.oneKeyState = 6;
			activity.headerController.startAnimation();
			activity.adapter.startProcessing();
			activity.titleMenuButton.setEnabled(false);
			activity.updateOneKeyButton(false, true);
			activity.oneKeyButton
					.setText(activity
							.getString(R.string.autostart_btn_onekey_doing));
			activity.adapter.expandAll(activity.listView);
			activity.listView.smoothScrollToPosition(0);
			activity.scanningItemText.stopScan();
			activity.handler.sendEmptyMessageDelayed(7, 200);
			break;
		}
		case 7:
			activity.startOneKeyDisable();
			break;
		case 8: {
			// Ends the one-key run. The flags are cleared, the title menu is enabled again, and
			// the button is enabled only if some item is still enabled.
			activity.oneKeyState = 8;
			activity.oneKeyInProgress = false;
			activity.headerController.stopAnimation();
			activity.adapter.stopProcessing();
			activity.titleMenuButton.setEnabled(true);
			final int selectedCount = activity.adapter.getEnabledCount();
			activity.updateOneKeyButton(selectedCount > 0, true);
			activity.updateHeader();
			activity.oneKeyFinished = true;
			break;
		}
		case 9:
			activity.adapter.expandAll(activity.listView);
			break;
		case 10:
		case 11: {
			// Code 11 passes true to onItemToggle and code 10 passes false. A position with no
			// item is ignored.
			if (msg != null && activity.adapter != null) {
				final int groupPosition = msg.arg1;
				final int childPosition = msg.arg2;
				AutostartItem item = activity.adapter.getItem(groupPosition,
						childPosition);
				if (item != null) {
					activity.onItemToggle(item,
							msg.what == 11,
							groupPosition, childPosition, false);
				}
			}
			break;
		}
		case 12: {
			if (msg != null && activity.adapter != null) {
				final int groupPosition = msg.arg1;
				final int childPosition = msg.arg2;
				final AutostartItem item = activity.adapter.getItem(
						groupPosition, childPosition);
				if (item != null) {
					activity.addToWhiteList(item, groupPosition,
							childPosition, false);
				}
			}
			break;
		}
		case 13:
			activity.updateHeader();
			break;
		case 14: {
			if (activity.headLayout != null && activity.bottomBar != null) {
				activity.headLayout.setBackgroundColor(msg.arg1);
				activity.bottomBar.setBackgroundColor(msg.arg1);
			}
			break;
		}
		case 15:
			// msg.obj holds the package being scanned, arg1 the count shown in the header and arg2
			// the scan progress; a zero value skips the number or the progress. Example: arg1 = 5
			// selects animation state 3 and shows "5" with the unit and behavior strings, while
			// arg1 = 0 selects state 1.
			if (msg.obj != null && msg.obj instanceof String) {
				final String pkgName = (String) msg.obj;
				activity.setScanningItemText(activity
						.getString(R.string.autostart_header_scanning)
						+ ": ", pkgName + "...");
			}

			activity.setAnimState(false,
					msg.arg1 > 0 ? 3 : 1);

			if (msg.arg1 > 0) {
				activity.setHeadNumText(
						""
								+ msg.arg1,
								activity.getString(R.string.autostart_header_enable_data_unit),
								activity.getString(R.string.autostart_header_enable_behavior));
			}

			if (msg.arg2 > 0) {
				activity.setScanProgress(msg.arg2);
			}
			break;
		case 1:
			activity.showLoading();
			break;
		case 2:
			activity.hideLoading();
			break;
		case 16: {
			activity.isActive = true;
			activity.circleView.stopLoading();
			if (activity.currentDialog != null) {
				activity.currentDialog.dismiss();
			}
			activity.updateHeader();
			activity.hideListIfEmpty(
					RootManager.getInstance().isConnected());

			if (activity.titleMenuButton != null) {
				activity.titleMenuButton.setVisibility(View.VISIBLE);
			}

			// noRoot stays true unless the no-root dialog is tried and showNoRootDialog returns
			// true. The dialog is tried only when the list has items and the tip preference is
			// unset.
			boolean noRoot = true;
			if (activity.adapter != null && activity.adapter.getItemCount() > 0
					&& !AppPreferences
							.getInstance(MoSecurityApplication.getInstance().getApplicationContext())
							.isAtsNorootTip()) {
				noRoot = !activity.showNoRootDialog();
			}
			// For fromWhere 3, the tips show the first non-empty pending package and are flagged
			// when the list has more than one entry. Example: ["", "x", "y"] shows "x" with the
			// flag set; if every entry is empty, null is passed. Both the returned list and the
			// cache are then cleared, so the tips appear once.
			if (3 == activity.fromWhere && noRoot) {
			    List<String> data = AutostartCache.getInstance().getPendingPackages();
                if (data != null && !data.isEmpty()) {
                    String pkgName = null;
                    for (final String s : data) {
                        if (!TextUtils.isEmpty(s)) {
                            pkgName = s;
                            break;
                        }
                    }
                    activity.showAbnormalWhiteTips(pkgName, data.size() > 1);
                    data.clear();
                    AutostartCache.getInstance().clearPendingPackages();
                }
			}
			break;
		}
		default:
			// Codes not listed go to the default Handler handling.
			super.handleMessage(msg);
			break;
		}
	}
}
