package com.alterel.ui.process;

import com.ixvatra.security.util.ProgressCallback;

/** 进度回调接口实现 */
class AbnormalProgressCallback implements com.ixvatra.security.util.ProgressCallback {
	final AppAbnormalActivity activity;
	
	AbnormalProgressCallback(AppAbnormalActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onProgress(int progress) {
		// Drops any queued progress message, so only the newest value is drawn.
		activity.handler.removeMessages(1);
		activity.handler.sendMessage(activity.handler.obtainMessage(1, progress, 0));
	}
}
