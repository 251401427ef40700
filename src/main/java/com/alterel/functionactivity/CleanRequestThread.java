/*
 * Thread that runs a prepared CacheManager request off the UI thread with no cancel signal;
 * results arrive through the request's own callback.
 */
package com.alterel.functionactivity;

import com.alterel.scan3.CancelSignal;
import com.alterel.cache.CacheManager;

// 执行清理
class CleanRequestThread extends Thread {
	final CacheManager request;
	final CleanConfirmClickListener listener;

	CleanRequestThread(CleanConfirmClickListener listener, CacheManager request) {
		this.listener = listener;
		this.request = request;
	}

	@Override
	public void run() {
		this.request.execute((CancelSignal) null);
	}
}
