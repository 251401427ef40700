/*
 * Animator listener for a single PushRelativeLayout animation whose direction is fixed at
 * construction. The start and end callbacks report the matching push up or push down event to the
 * layout's status listener when one is set. Start also runs the superclass handling, but end does
 * not.
 */
package com.alterel.ui.widget;

class PushAnimatorListener extends PushTitleAnimator {
	
	final PushRelativeLayout layout;
	final boolean pushUp;
	
	PushAnimatorListener(PushRelativeLayout layout, boolean pushUp) {
		this.layout = layout;
		this.pushUp = pushUp;
	}
	
	@Override
	public void onAnimationStart(com.nineoldandroids.animation.Animator animation) {
		if (layout.statusChangeListener != null) {
			if (pushUp) {
				layout.statusChangeListener.onPushUpStart();
			} else {
				layout.statusChangeListener.onPushDownStart();
			}
		}
		super.onAnimationStart(animation);
	}
	
	@Override
	public void onAnimationEnd(com.nineoldandroids.animation.Animator animation) {
		if (layout.statusChangeListener != null) {
			if (pushUp) {
				layout.statusChangeListener.onPushUpComplete();
			} else {
				layout.statusChangeListener.onPushDownComplete();
			}
		}
	};
	
	@Override
	public void onAnimationCancel(com.nineoldandroids.animation.Animator animation) {
		// Routes cancel through the end handler, so a cancelled push still reports completion.
		onAnimationEnd(animation);
	};

}
