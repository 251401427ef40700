/*
 * Routes a tapped card on the 1000-series result page to its target screen by posId. The ids match
 * those the factories assign: SlimSpacePage 1000, RepeatAppPage 1002, UnusedAppPage 1003 and
 * UninstallPage 1008.
 */
package com.alterel.ui.resultpage.lite;

import android.app.Activity;

import com.alterel.process.abnormaldetection.AbnormalDetectionLauncher;
import com.alterel.ui.app.NewAppUninstallActivity;
import com.alterel.ui.game.GameBoxActivity;
import com.alterel.ui.process.CpuNormalActivity;
import com.alterel.ui.resultpage.ResultPageLauncher;
import com.alterel.ui.resultpage.item.ResultItem;

class CleanResultHandler implements ItemActionListener {
	final ResultHelper helper;
	final Activity activity;

	CleanResultHandler(ResultHelper helper, Activity activity) {
		this.helper = helper;
		this.activity = activity;
	}

	@Override
	public void onItemSelected(ResultItem item) {
		// A null item or activity returns at once, and ids without a case, for example 1001, are
		// ignored.
		if (item == null || activity == null) {
			return;
		}
		switch (item.posId) {

		case 1000:
			ResultPageLauncher.openSpaceManager(activity);
			break;

		// Of the three handlers, only this one opens the boost screen, for cards with posId 1305.
		case 1305:
			ResultPageLauncher.openBoost(activity);
			break;

		case 1002:
			ResultPageLauncher.openUninstallPrimary(activity, item);
			break;

		case 1003:
			ResultPageLauncher.openUninstallSecondary(activity, item);
			break;

		case 1029:
			ResultPageLauncher.openAppSystemMove(activity);
			break;

		case 1004:
			AbnormalDetectionLauncher.startDetectionActivity(activity, 0);
			break;

		case 1005:
			ResultPageLauncher.openAutostartManager(activity);
			break;

		case 1006:
			CpuNormalActivity.start(activity, 7);
			break;
		
		case 1202:
			GameBoxActivity.start(activity, 17);
			break;
		// Matches the posId that UninstallPage.createUninstallPage assigns.
		case 1008:
			NewAppUninstallActivity.start(activity, 1000);
			break;
		}
	}
}
