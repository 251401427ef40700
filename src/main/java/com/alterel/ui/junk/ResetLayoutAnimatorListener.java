/*
 * Resets the wrap layout's front and back views and its swipe state once the attached animation
 * ends.
 */
package com.alterel.ui.junk;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;

class ResetLayoutAnimatorListener extends AnimatorListenerAdapter {
	
	final JunkListViewListener listener;
	
	final JunkWrapLayout layout;
	
	ResetLayoutAnimatorListener(JunkListViewListener listener, JunkWrapLayout layout) {
		this.listener = listener;
		this.layout = layout;
	}
	
	@Override
    public void onAnimationEnd(Animator animation) {
		layout.resetViews();
    }
}
