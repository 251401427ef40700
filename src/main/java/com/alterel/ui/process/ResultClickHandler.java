/*
 * Handles taps on result-page cards. Each tap first records the card's action id, and the targeted
 * package with its current version, in the shared CpuResultItemBuilder, so applyResult can later
 * check whether the action worked. It then starts the action itself: force stop, uninstall,
 * upgrade, the ignore dialog, the boost or auto-start screens, or sharing.
 */
package com.alterel.ui.process;

import android.app.Activity;
import android.text.Html;
import android.text.TextUtils;

import com.alterel.autostarts.ui.AutostartManagerActivity;
import com.alterel.cloudconfig.CloudConfigReader;
import com.alterel.common.CommonUtils;
import com.alterel.func.cache.LabelNameCache;
import com.alterel.lite.R;
import com.alterel.ui.boost.BoostMainActivity;
import com.alterel.ui.resultpage.item.ResultItem;
import com.alterel.ui.resultpage.lite.ItemActionListener;
import com.alterel.ui.resultpage.lite.ResultView;
import com.alterel.ui.widget.PublicShareDialog;
import com.alterel.util.ShareHelper;
import com.alterel.util.ShareItem;

class ResultClickHandler implements ItemActionListener {

	final CpuResultItemBuilder builder;
	final Activity activity;
	final ResultView view;

	ResultClickHandler(CpuResultItemBuilder builder, Activity activity, ResultView view) {
		this.builder = builder;
		this.activity = activity;
		this.view = view;
	}

	@Override
	public void onItemSelected(ResultItem item) {
		// Taps are ignored when the item, context or activity is missing, or the activity is
		// finishing.
		if (item == null || builder.context == null || this.activity == null || this.activity.isFinishing()) {
			return;
		}
		int posId = item.posId;
		builder.resultCode = posId;
		// The version read here is the baseline that the upgrade check in applyResult compares
		// against.
		if (!TextUtils.isEmpty(builder.pendingPackage)) {
			builder.targetPackage = builder.pendingPackage;
			builder.installedVersion = CommonUtils.getPackageVersion(builder.context, builder.targetPackage);
		}

		// Ids without a case here, such as 50004, are only recorded in resultCode.
		switch (posId) {
			case 50010:
				if (!TextUtils.isEmpty(builder.pendingPackage) && builder.context != null) {
					// Passing true selects force mode, so ForceStopRunnable reports 50010 on
					// success.
					builder.forceStopPackage(view, this.activity, true);
				}
				break;
			case 50007:
				if (!TextUtils.isEmpty(builder.pendingPackage) && builder.context != null) {
					CommonUtils.uninstallApp(builder.context, builder.pendingPackage);
				}
				break;
			case 50008:
				// Upgrades use upgradePackage from the score 5 item, not pendingPackage.
				if (!TextUtils.isEmpty(builder.upgradePackage)) {
					CommonUtils.upgradeApp(builder.context, builder.upgradePackage);
				}
				break;
			case 50009:
				if (!TextUtils.isEmpty(builder.pendingPackage) && builder.context != null) {
					ProcessDialogController controller = new ProcessDialogController(builder.context);
					// The cloud value cpu_ingore_time (36 by default) and the app label fill the
					// dialog text, which is shown as HTML; confirming goes to
					// IgnoreDialogCallback.
					int days = CloudConfigReader.getInt("cpu_setting", "cpu_ingore_time", 36);
					String name = LabelNameCache.getInstance().getAppLabel(builder.pendingPackage, null);
					String text = String.format(builder.context.getString(R.string.cpu_ingore_dialog_detail), name, days);
					controller.showConfirmDialog(R.drawable.cpu_result_ignore_icon, builder.context.getResources().getString(R.string.cpu_ingore_btn),
							Html.fromHtml(text),
							builder.context.getResources().getString(R.string.cancel),
							builder.context.getResources().getString(R.string.cpu_ingore_btn),
							new IgnoreDialogCallback(this));
				}
				break;
			case 50017:
				BoostMainActivity.launch(this.activity, 1, 101, false);
				break;
			case 50018:
				AutostartManagerActivity.start(builder.context, 3, 256);
				break;
			case 50002:
				// Sharing needs a URL from setShareUrl; with a share item it shares directly,
				// otherwise the view's own share dialog opens.
				if (!TextUtils.isEmpty(builder.shareUrl)) {
					ShareItem shareItem = ShareHelper.getShareItem(false, 6);
					if (shareItem != null) {
						String text = PublicShareDialog.getAbnormalShareText(this.activity, shareItem.type);
						ShareHelper.sharePayload(this.activity, 6, "Clean Master", builder.shareUrl, text, null);
					} else {
						view.showShareDialog(this.activity, true);
					}
				}
				break;
		}
	}
}
