/*
 * Routes a tapped card on the 3000-series result page to the screen that handles it, switching on
 * the card's posId. The lite factories give their cards matching ids: SlimSpacePage 3000,
 * RepeatAppPage 3002, UnusedAppPage 3003 and UninstallPage 3008.
 */
package com.alterel.ui.resultpage.lite;

import android.app.Activity;

import com.alterel.autostarts.ui.AutostartManagerActivity;
import com.alterel.process.abnormaldetection.AbnormalDetectionLauncher;
import com.alterel.ui.app.NewAppUninstallActivity;
import com.alterel.ui.game.GameBoxActivity;
import com.alterel.ui.process.CpuNormalActivity;
import com.alterel.ui.resultpage.ResultPageLauncher;
import com.alterel.ui.resultpage.item.ResultItem;

class AppResultHandler implements ItemActionListener {
	final ResultHelper helper;
	final Activity activity;

	AppResultHandler(ResultHelper helper, Activity activity) {
		this.helper = helper;
		this.activity = activity;
	}

	@Override
	public void onItemSelected(ResultItem item) {
		// A null item or activity is ignored, and any posId without a case below falls through the
		// switch and does nothing.
		if (item == null || activity == null) {
			return;
		}
		switch (item.posId) {

		case 3000:
			ResultPageLauncher.openSpaceManager(activity);
			break;

		case 3002:
			ResultPageLauncher.openUninstallPrimary(activity, item);
			break;

		case 3003:
			ResultPageLauncher.openUninstallSecondary(activity, item);
			break;

		case 3029:
			ResultPageLauncher.openAppSystemMove(activity);
			break;

		case 3023:
			AbnormalDetectionLauncher.startDetectionActivity(activity, 0);
			break;

		case 3024:
			// Unlike the other two handlers, this one starts AutostartManagerActivity directly
			// rather than through ResultPageLauncher.openAutostartManager.
			AutostartManagerActivity.start(activity, 4, 256);
			break;

		case 3025:
			CpuNormalActivity.start(activity, 7);
			break;
		case 3004:
			GameBoxActivity.start(activity, 17);
			break;
		case 3008:
			NewAppUninstallActivity.start(activity, 1000);
			break;
		}
	}
}
