/*
 * Handles every message by using arg1 as the icon's fill color and redrawing the icon.
 */
package com.alterel.ui.widget;

import android.os.Handler;
import android.os.Message;

class ColorHandler extends Handler {
	
	final BaseBoostIcon icon;
	
	ColorHandler(BaseBoostIcon icon) {
		this.icon = icon;
	}
	
	@Override
	public void handleMessage(Message msg) {
		icon.fillPaint.setColor(msg.arg1);  
		icon.invalidate();	
	}

}
