/*
 * On first use it registers AppInstallMonitor, consumes a one-shot flag into the activity's
 * isCleaningDone and reports it to pageStats. It then calls checkUpdateTime when the access-net
 * dialog check passes.
 */
package com.ixvatra.security.main;

import com.alterel.functionactivity.AppInstallMonitor;
import com.alterel.service.AppDataManager;

class MainStartupTask implements Runnable {

	final NewMainActivity activity;

	MainStartupTask(NewMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (!AppInstallMonitor.getInstance().isRegistered()) {
			AppInstallMonitor.getInstance().register();
			activity.isCleaningDone = AppDataManager.consumeOneShotFlag(":0");
			activity.pageStats.setCleaningDone(activity.isCleaningDone);
		}
		if (FirstAccessNetDialogActivity.shouldShowAccessNetDialog(activity.getApplicationContext())) {
			activity.checkUpdateTime();
		}
	}
}
