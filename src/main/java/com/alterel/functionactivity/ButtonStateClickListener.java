package com.alterel.functionactivity;

import android.view.View;

class ButtonStateClickListener implements View.OnClickListener {
	private final SpaceManagerActivity n;

	ButtonStateClickListener(SpaceManagerActivity n) {
		this.n = n;
	}

	@Override
	public void onClick(View v) {
		// What the button does depends on its current state; any other state ignores the click.
		switch (n.buttonState) {
		case CANCEL:
			n.resumed = true;
			// The header is reset to the full total before scanning starts again.
			n.updateHeaderSize(n.totalSize);
			if (n.scanner != null) {
				n.scanner.start();
			}
			break;
			
		case CLEAN:
			n.startClean();
			break;
			
		case FINISH:
			n.finish();
			break;
			
		default:
			break;
		}
	}
}
