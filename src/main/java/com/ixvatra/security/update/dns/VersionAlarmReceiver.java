/*
 * Receives the repeating version-check broadcast that VersionChecker registers. When the action
 * matches and FirstAccessNetDialogActivity.shouldShowAccessNetDialog returns true, it asks the
 * owner to decide whether a new check is due.
 */
package com.ixvatra.security.update.dns;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ixvatra.security.main.FirstAccessNetDialogActivity;

class VersionAlarmReceiver extends BroadcastReceiver {
	final VersionChecker owner;

	VersionAlarmReceiver(VersionChecker owner) {
		this.owner = owner;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals(
				"com.drarivik.alterel_lite_get_versions")) {
		    if(FirstAccessNetDialogActivity.shouldShowAccessNetDialog(context)) {
		        owner.checkSchedule();
		        DebugLog.getInstance().log("---- onReceive ---- has been called, will check getversion new version-----");
		    }
		}
	}
}
