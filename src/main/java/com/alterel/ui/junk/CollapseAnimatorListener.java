package com.alterel.ui.junk;

import android.view.View;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;

class CollapseAnimatorListener extends AnimatorListenerAdapter {
	
	final JunkListViewListener listener;
	
	final JunkWrapLayout layout;
	
	final View view;
	
	final View frontView;
	
	final View backView;
	
	final int targetHeight;
	
	CollapseAnimatorListener(JunkListViewListener listener, JunkWrapLayout layout,
			final View target, int targetHeight, final View frontView, final View backView) {
		this.listener = listener;
		this.layout = layout;
		this.view = target;
		this.targetHeight = targetHeight;
		this.frontView = frontView;
		this.backView = backView;
	}

	@Override
    public void onAnimationEnd(Animator animation) {
		// Handle item swap at the end of the animation
		// and reset views to initial state.
		// Dont't touch the UI in this callback, just post operations
		// to the queue.
        listener.listView.post(new CollapseFinishRunnable(this));
	}
}
