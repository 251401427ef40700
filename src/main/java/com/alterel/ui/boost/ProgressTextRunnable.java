/*
 * Shows one progress line on the CPU item from the UI thread; null or empty text is skipped, so
 * the current content stays.
 */
package com.alterel.ui.boost;

import android.text.TextUtils;

class ProgressTextRunnable implements Runnable {
	final ProgressTextCallback owner;
	final String text;

	ProgressTextRunnable(ProgressTextCallback owner, String text) {
		this.owner = owner;
		this.text = text;
	}

	@Override
	public void run() {
		if (!TextUtils.isEmpty(text)) {
			owner.activity.cpuItem.setContent(text);
		}
	}
}
