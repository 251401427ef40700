/*
 * Forwards each progress value to the activity's abnormalHandler as message 1 with the value in
 * arg1, first removing any still-queued message 1 so only the newest value waits.
 */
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
		activity.abnormalHandler.removeMessages(1);
		activity.abnormalHandler.sendMessage(activity.abnormalHandler.obtainMessage(1, progress, 0));
	}
}
