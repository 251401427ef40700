/*
 * Runnable that, on its first run after scanDone is cleared, sets scanDone and posts message 49
 * with the first checked index as arg1.
 */
package com.alterel.functionactivity;

class JunkCacheRefreshTask implements Runnable {

	final JunkCacheDetailActivity activity;

	JunkCacheRefreshTask(JunkCacheDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (!activity.scanDone) {
			activity.scanDone = true;
            activity.handler.sendMessage(activity.handler.obtainMessage(49,
                    activity.findFirstCheckedIndex(), -1));
		}
	}
}
