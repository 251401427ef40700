/*
 * Routes a tapped card on the 2000-series result page, hosted by BoostMainActivity, to its target
 * screen by posId. The factories create cards with matching ids, such as SlimSpacePage 2000,
 * RepeatAppPage 2002, UnusedAppPage 2003 and UninstallPage 2008.
 */
package com.alterel.ui.resultpage.lite;

import com.alterel.process.abnormaldetection.AbnormalDetectionLauncher;
import com.alterel.ui.app.NewAppUninstallActivity;
import com.alterel.ui.boost.BoostMainActivity;
import com.alterel.ui.game.GameBoxActivity;
import com.alterel.ui.process.CpuNormalActivity;
import com.alterel.ui.resultpage.ResultPageLauncher;
import com.alterel.ui.resultpage.item.ResultItem;

class BoostResultHandler implements ItemActionListener {
	final ResultHelper helper;
	final BoostMainActivity activity;

	BoostResultHandler(ResultHelper helper, BoostMainActivity activity) {
		this.helper = helper;
		this.activity = activity;
	}

	@Override
	public void onItemSelected(ResultItem item) {
		// Returns early on a null activity or item, and an unmatched posId does nothing.
		if (activity == null || item == null) {
			return;
		}
		switch (item.posId) {

		case 2000:
			ResultPageLauncher.openSpaceManager(activity);
			break;

		case 2002:
			ResultPageLauncher.openUninstallPrimary(activity, item);
			break;

		case 2003:
			ResultPageLauncher.openUninstallSecondary(activity, item);
			break;

		// Two ids lead to each of this target and the next two, so both 2023 and 2104 open the
		// detection screen.
		case 2023:
		case 2104:
			AbnormalDetectionLauncher.startDetectionActivity(activity, 0);
			break;

		case 2024:
		case 2105:
			ResultPageLauncher.openAutostartManager(activity);
			break;

		case 2025:
		case 2106:
			CpuNormalActivity.start(activity, 7);
			break;
		case 2107:
			GameBoxActivity.start(activity, 17);
			break;
		case 2008:
			NewAppUninstallActivity.start(activity, 1000);
			break;
		case 2029:
			ResultPageLauncher.openAppSystemMove(activity);
			break;
		}
	}
}
