package com.alterel.ui.junk;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;

class RemoveEndAnimatorListener extends AnimatorListenerAdapter {
	
	final RemoveItemAnimatorListener parent;
	
	final int height;
	
	RemoveEndAnimatorListener(RemoveItemAnimatorListener parent, int height) {
		this.parent = parent;
		this.height = height;
	}
	
	@Override
    public void onAnimationEnd(Animator animation) {
		// Handle changes to the UI elements outside of
		// any animation functions, just queue an operation.
		parent.listView.post(new RemoveEndRunnable(this));
    }
}
