/*
 * Built for one file entry, it keeps the fragment and the JunkFileInfo to act on. For event type 1
 * it resets the shared junk caches and removes the item from the fragment's engine. It then posts
 * two messages to the fragment's handler.
 */
package com.alterel.functionfragment;

import com.alterel.eventstrategy.IgnoreActionListener;
import com.alterel.functionactivity.JunkManagerActivity;
import com.drarivik.cleaner.bean.JunkFileInfo;

/**
 * Handles the ignore action for one file entry; only event type 1 does anything.
 */
class JunkIgnoreListener implements IgnoreActionListener
{
	final JunkStandardFragment fragment;
	final JunkFileInfo junkInfo;

	JunkIgnoreListener(JunkStandardFragment fragment, JunkFileInfo junkInfo) {
		this.fragment = fragment;
		this.junkInfo = junkInfo;
	}

	@Override
	public void onIgnoreAction(int eventType, int arg1, int arg2, Object obj) {

		switch (eventType) {
		case 1:
			// Caches are reset before removal, and the UI is told the new counts in arg1 and arg2.
			JunkManagerActivity.resetJunkCaches();
			fragment.junkEngine.removeItem(junkInfo);
			// Message 17 carries arg1 and arg2 unchanged, with a null obj.
			fragment.uiHandler.sendMessage(fragment.uiHandler.obtainMessage(
					17, arg1, arg2, null));
			// Message 18 carries 2 as arg1 and the removed entry as obj. It is sent after 17, so
			// the handler sees them in that order.
			fragment.uiHandler.sendMessage(fragment.uiHandler.obtainMessage(
					18,
					2, 0, junkInfo));
			break;
		default:
			break;
		}
	}
}
