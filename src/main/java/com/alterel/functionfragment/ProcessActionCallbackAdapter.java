/*
 * Signals the end of a watch started by ProcessActionCallback by sending empty message 53 to the
 * owning fragment's UI handler.
 */
package com.alterel.functionfragment;

import com.alterel.ui.app.WatchFinishedListener;

class ProcessActionCallbackAdapter implements WatchFinishedListener
{
	final ProcessActionCallback owner;

	ProcessActionCallbackAdapter(ProcessActionCallback owner) {
		this.owner = owner;
	}

	@Override
	public void onFinished() {
		owner.fragment.uiHandler.sendEmptyMessage(53);
	}
}
