/*
 * Posts each root check session state change to the owner's handler as a message code, where only
 * 1, 2 and 4 have an effect. Session finish and found root apps are ignored.
 */
package com.alterel.ui.game.root;

import com.alterel.root.RootCheckListener;

class RootRequestListener implements RootCheckListener {
	final RootHelperDialog owner;
	RootRequestListener(RootHelperDialog owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void onSessionFinished() {
	}
	@Override
	public void onStateChanged(int state) {
		owner.mHandler.sendEmptyMessage(state);
	}
	@Override
	public void onRootAppFound(String app) {
	}
}
