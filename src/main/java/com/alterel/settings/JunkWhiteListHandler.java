/*
 * Handler bound to the looper of the thread that creates it, serving the junk whitelist screen.
 * Only message 1 is acted on; every other code is dropped.
 */
package com.alterel.settings;

import android.os.Handler;
import android.os.Message;

import com.alterel.functionactivity.JunkManagerActivity;

class JunkWhiteListHandler extends Handler {
	
	final JunkWhiteListActivity activity;
	
	JunkWhiteListHandler(JunkWhiteListActivity activity) {
		this.activity = activity;
	}
	
    @Override
	public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                // arg1 carries the group position and arg2 the child position; the junk caches are
                // reset only after onItemRemoved returns.
                int groupPosition = msg.arg1;
                int childPosition = msg.arg2;
                this.activity.onItemRemoved(groupPosition, childPosition);
                JunkManagerActivity.resetJunkCaches();
                break;
            default:
                break;
        }
	}
}
