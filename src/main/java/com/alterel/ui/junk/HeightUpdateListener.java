/*
 * Drives a view's height from an animator by writing the animated value into shared layout params
 * on each frame.
 */
package com.alterel.ui.junk;

import android.view.View;
import android.view.ViewGroup;

import com.nineoldandroids.animation.ValueAnimator;
import com.nineoldandroids.animation.ValueAnimator.AnimatorUpdateListener;

class HeightUpdateListener implements AnimatorUpdateListener {
	
	final JunkListViewListener listener;
	
	final ViewGroup.LayoutParams params;
	
	final View view;
	
	HeightUpdateListener(JunkListViewListener listener, ViewGroup.LayoutParams params,
		View view) {
		this.listener = listener;
		this.params = params;
		this.view = view;
	}

	@Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
		// This cast only works for an animator that produces Integer values, such as one built
		// with ofInt; a float animator would throw ClassCastException.
		params.height = (Integer) valueAnimator.getAnimatedValue();
		// Setting the params again is what requests a new layout, because changing the height
		// field alone does not resize the view.
		view.setLayoutParams(params);
    }
}
