package com.alterel.functionactivity;

import android.content.DialogInterface;
import android.content.Intent;

import com.alterel.common.CommonUtils;

class CleanMoreClickListener implements DialogInterface.OnClickListener {

	final NotifyJunkCleanHandler h;
	
	CleanMoreClickListener(NotifyJunkCleanHandler h) {
		this.h = h;
	}

	@Override
    public void onClick(DialogInterface dialogInterface, int which) {
    	// Set before finish so the activity knows the user moved on to a full clean.
    	h.n.cleanStarted = true;
		Intent intent2 = new Intent(h.n, JunkManagerActivity.class);
		intent2.putExtra("fromtype", (byte) 7);
		h.n.startActivity(intent2);
		// The exit animation is applied after finish so it replaces the default transition.
		h.n.finish();
		CommonUtils.applyExitAnimation(h.n);
    }
}
