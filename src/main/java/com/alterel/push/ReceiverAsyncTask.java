/*
 * AsyncTask that PushNotificationReceiver starts when a push message id is present; its background
 * and post-execute steps forward to overridable hooks, which as shown return null and do nothing.
 */
package com.alterel.push;

import android.os.AsyncTask;

class ReceiverAsyncTask extends AsyncTask<Void, Void, Void> {
	final PushNotificationReceiver receiver;

	ReceiverAsyncTask(PushNotificationReceiver pushNotificationReceiver) {
		this.receiver = pushNotificationReceiver;
	}

	@Override
	protected Void doInBackground(Void[] attr) {
		return runBackgroundWork(attr);
	}

	@Override
	protected void onPostExecute(Void result) {
		handleResult(result);
	}

	protected Void runBackgroundWork(Void... attrs) {
		return null;
	}

	protected void handleResult(Void nullValue) {
	}
}
