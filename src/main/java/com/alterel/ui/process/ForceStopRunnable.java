/*
 * Reports a successful force stop on the handler's thread: in force mode it re-sorts the result
 * view by 50010 with a force-stop toast, otherwise by 50012 with a disable toast.
 */
package com.alterel.ui.process;

import android.widget.Toast;

import com.alterel.lite.R;

class ForceStopRunnable implements Runnable {

	final ForceStopCallback callback;
	final boolean success;

	ForceStopRunnable(ForceStopCallback callback, boolean success) {
		this.callback = callback;
		this.success = success;
	}

	@Override
	public void run() {
		// A failed result, or a missing view or activity, shows nothing.
		if (callback.view != null && callback.activity != null && success) {
			if (callback.forceMode) {
				callback.view.setSortType(50010);
				Toast.makeText(callback.builder.context, R.string.cpu_forces_success, Toast.LENGTH_SHORT).show();
			} else {
				callback.view.setSortType(50012);
				Toast.makeText(callback.builder.context, R.string.cpu_disable_success, Toast.LENGTH_SHORT).show();
			}
		}
	}
}
