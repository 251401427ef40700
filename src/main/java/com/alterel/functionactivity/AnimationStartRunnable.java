/*
 * When run, attaches an animation-end listener to the activity's list view, and that listener
 * later calls createView.
 */
package com.alterel.functionactivity;

class AnimationStartRunnable implements Runnable {
	final ScrollDoneListener listener;

	AnimationStartRunnable(ScrollDoneListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		this.listener.activity.listView.setAnimationListener(
				new DelayedAnimationEndListener(this));
	}
}
