/*
 * Once ready, builds the menu if needed and shows it when one exists. It records in app settings
 * that the menu was shown even when no popup was created.
 */
package com.alterel.ui.boost;

import com.alterel.prefs.AppSettings;
import com.ixvatra.security.main.ReadyCallback;

class ResumeCallback implements ReadyCallback {
	final BoostMainActivity activity;

	ResumeCallback(BoostMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReady() {
		activity.ensureMenu();
		if (activity.menuPopup != null) {
			activity.showPopupWindow(activity.menuPopup);
		}
		AppSettings.getInstance(activity.getApplicationContext()).onMenuShown();
	}
}
