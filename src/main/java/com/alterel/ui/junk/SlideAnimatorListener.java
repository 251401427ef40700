/*
 * Chains the second step of a swipe. When the slide animation ends, the same layout, target view
 * and front and back views are passed to the listener's collapseLayout.
 */
package com.alterel.ui.junk;

import android.view.View;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;

class SlideAnimatorListener extends AnimatorListenerAdapter {
	
	final JunkListViewListener listener;
	
	final JunkWrapLayout layout;
	
	final View view;
	
	final View frontView;
	
	final View backView;
	
	SlideAnimatorListener(JunkListViewListener listener, JunkWrapLayout layout,
    		final View target, final View frontView, final View backView) {
		this.listener = listener;
		this.layout = layout;
		this.view = target;
		this.frontView = frontView;
		this.backView = backView;
	}
	
	@Override
    public void onAnimationEnd(Animator animation) {
		listener.collapseLayout(layout, view, frontView, backView);
    }
}
