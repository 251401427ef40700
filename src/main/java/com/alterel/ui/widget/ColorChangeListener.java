/*
 * Passes each progress value to the icon's handler as message 0, with the value in arg1, when a
 * handler exists.
 */
package com.alterel.ui.widget;

import android.os.Message;

import com.ixvatra.security.util.ProgressCallback;

class ColorChangeListener implements ProgressCallback {
	
	final BaseBoostIcon icon;
	
	ColorChangeListener(BaseBoostIcon icon) {
		this.icon = icon;
	}
	
	@Override
	public void onProgress(int progress) {
		if (icon.handler != null) {
			// Drops any still-queued value, so only the newest one is handled.
			icon.handler.removeMessages(0);
			Message msg = icon.handler.obtainMessage(0, progress, 0);
			icon.handler.sendMessage(msg);
		}
	}

}
