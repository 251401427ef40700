/*
 * Fires on the view's message queue and, at that point, restarts its parent listener's animation
 * set on the header's intro layout.
 */
package com.alterel.ui.resultpage.lite;

class StartAnimationRunnable implements Runnable {
	final AnimationChainListener parent;

	StartAnimationRunnable(AnimationChainListener parent) {
		this.parent = parent;
	}

	@Override
	public void run() {
		parent.owner.header.introLayout.startAnimation(parent.animSet);
	}
}
