/*
 * Dialog button handler that marks cleaning as started, opens JunkManagerActivity with a fromtype
 * extra, then finishes the notification activity with the exit animation.
 */
package com.alterel.functionactivity;

import android.content.DialogInterface;
import android.content.Intent;

import com.alterel.common.CommonUtils;

class CleanMoreClickListener implements DialogInterface.OnClickListener {

	final NotifyJunkCleanHandler handler;
	
	CleanMoreClickListener(NotifyJunkCleanHandler handler) {
		this.handler = handler;
	}

	@Override
    public void onClick(DialogInterface dialogInterface, int which) {
    	handler.owner.cleanStarted = true;
		Intent intent = new Intent(handler.owner, JunkManagerActivity.class);
		// The value is stored as a byte, so the receiver has to read it as a byte extra.
		intent.putExtra("fromtype", (byte) 7);
		handler.owner.startActivity(intent);
		handler.owner.finish();
		CommonUtils.applyExitAnimation(handler.owner);
    }
}
