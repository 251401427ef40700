/*
 * Keeps the service's screen and charging state and sends the worker handler's messages 0 and 1
 * according to that state. Message 1 is queued one second after the screen turns off while
 * charging, or after charging starts while the screen is off. Message 0 is queued one second after
 * the screen turns on or power is disconnected. Each path that queues a message first removes the
 * other one still pending, so only the latest change takes effect.
 */
package com.alterel.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ScreenPowerReceiver extends BroadcastReceiver {
	final PermanentService service;

	ScreenPowerReceiver(PermanentService service) {
		this.service = service;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (Intent.ACTION_SCREEN_OFF.equals(action)) {
			// service.enabled records whether the screen is on; the power-connected branch below
			// reads it.
			service.enabled = false;
			if (service.hasPendingCheck) {
				service.workerHandler
						.removeMessages(0);
				service.workerHandler.sendEmptyMessageDelayed(
						1, 1000);
			}
			return;
		}
		if (Intent.ACTION_SCREEN_ON.equals(action)) {
			service.enabled = true;
			service.workerHandler
					.removeMessages(1);
			service.workerHandler.sendEmptyMessageDelayed(
					0, 1000);
			return;
		}
		if ("android.intent.action.ACTION_POWER_CONNECTED".equals(action)) {
			// hasPendingCheck records that power is connected; the screen-off branch reads it.
			service.hasPendingCheck = true;
			if (!service.enabled) {
				service.workerHandler
						.removeMessages(0);
				service.workerHandler.sendEmptyMessageDelayed(
						1, 1000);
			}
			return;
		}
		if ("android.intent.action.ACTION_POWER_DISCONNECTED".equals(action)) {
			service.hasPendingCheck = false;
			service.workerHandler
					.removeMessages(1);
			service.workerHandler.sendEmptyMessageDelayed(
					0, 1000);
			return;
		}
	}
}
