/*
 * Click handler whose action follows the activity's buttonState: CANCEL resumes the scan, CLEAN
 * starts cleaning, FINISH closes the screen, and any other state does nothing.
 */
package com.alterel.functionactivity;

import android.view.View;

class ButtonStateClickListener implements View.OnClickListener {
	private final SpaceManagerActivity activity;

	ButtonStateClickListener(SpaceManagerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		switch (activity.buttonState) {
		case CANCEL:
			// Setting resumed first makes the handler's message 26 skip updateSizeViews from now
			// on.
			activity.resumed = true;
			activity.updateHeaderSize(activity.totalSize);
			if (activity.scanner != null) {
				activity.scanner.start();
			}
			break;
			
		case CLEAN:
			activity.startClean();
			break;
			
		case FINISH:
			activity.finish();
			break;
			
		default:
			break;
		}
	}
}
