/*
 * Forwards network-change callbacks to its UpdateScheduler, posting an extra update run one minute
 * later when shouldRetry accepts the reported code as network type at the scheduler's current
 * retry level.
 */
package com.alterel.cleancloud.core;

import com.alterel.cleancloud.core.base.ProgressListener;

class NetworkListener implements ProgressListener {

	final UpdateScheduler owner;

	NetworkListener(UpdateScheduler uploader) {
		owner = uploader;
	}

	@Override
	public void onProgress(int progress, int error) {
		if (owner.shouldRetry(error, owner.retryLevel))
			owner.postDelayed2(60000L);
	}
}
