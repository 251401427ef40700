/*
 * Shows one progress line on the memory item from the UI thread; null or empty text is skipped, so
 * the current content stays.
 */
package com.alterel.ui.boost;

import android.text.TextUtils;

class ClearTextRunnable implements Runnable {
	final ClearTextCallback owner;
	final String text;

	ClearTextRunnable(ClearTextCallback owner, String text) {
		this.owner = owner;
		this.text = text;
	}

	@Override
	public void run() {
		if (!TextUtils.isEmpty(text)) {
			owner.activity.memoryItem.setContent(text);
		}
	}
}
