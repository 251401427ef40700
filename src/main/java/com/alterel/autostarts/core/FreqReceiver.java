/*
 * On any broadcast it receives, calls setInterval(5, 12, true) on the service and stores the
 * action and its position in AutostartDefine.broadcastActions. It then posts a ResetTask on the
 * service handler to clear both 60 seconds later.
 */
package com.alterel.autostarts.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class FreqReceiver extends BroadcastReceiver {
	final AutostartService service;

	FreqReceiver(AutostartService service) {
		this.service = service;
	}

	@Override
	public void onReceive(Context ctx, Intent intent) {
		this.service.setInterval(5, 12, true);
		this.service.lastAction = intent.getAction();
		// An action not in the table leaves actionIndex at its previous value.
		for (int i = 0; i < AutostartDefine.broadcastActions.length; i++) {
			if (AutostartDefine.broadcastActions[i]
					.equals(this.service.lastAction)) {
				this.service.actionIndex = i;
				break;
			}
		}
		AutostartService.handler.postDelayed(new ResetTask(this), 60000L); // 60s的延时 ；
		// reset after 60s
	}
}
