/*
 * Relays junk engine callbacks onto the activity's handler. Code 13 is posted without arguments,
 * code 16 is posted with its object, and every other code is dropped.
 */
package com.alterel.functionactivity;

import com.alterel.junk.engine.MessageHandler;

class JunkEngineEventListener implements MessageHandler {

	final JunkCacheDetailActivity activity;

	JunkEngineEventListener(JunkCacheDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(int what, int arg1, int arg2, Object obj) {
		switch(what){
		case 13:
			activity.handler.sendMessage(activity.handler.obtainMessage(what));
			break;
		case 16:
			activity.handler.sendMessage(activity.handler.obtainMessage(what, 0, 0, obj));
			break;
		default:
				break;
		}
	}
}
