/*
 * Shrinks a removed row each frame by copying the animator's current int height into the given
 * layout params and applying them to the parent's row view, so the list re-measures the row as it
 * collapses.
 */
package com.alterel.ui.junk;

import android.view.ViewGroup;

import com.nineoldandroids.animation.ValueAnimator;
import com.nineoldandroids.animation.ValueAnimator.AnimatorUpdateListener;

class RemoveHeightUpdateListener implements AnimatorUpdateListener {
	
	final RemoveItemAnimatorListener parent;
	
	final ViewGroup.LayoutParams params;
	
	RemoveHeightUpdateListener(RemoveItemAnimatorListener parent,
			ViewGroup.LayoutParams params) {
		this.parent = parent;
		this.params = params;
	}
	
	@Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
		// Set the final layout params
		params.height = (Integer) valueAnimator.getAnimatedValue();
		parent.view.setLayoutParams(params);
    }
}
