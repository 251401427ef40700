/*
 * Ends a confirm-restore slide by resetting the parent's wrap layout, which clears its swipe state
 * and hides its back view.
 */
package com.alterel.ui.junk;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;

class ConfirmRestoreAnimatorListener extends AnimatorListenerAdapter {
	
	final ConfirmRestoreListener parent;
	
	ConfirmRestoreAnimatorListener(ConfirmRestoreListener parent) {
		this.parent = parent;
	}
	
	@Override
    public void onAnimationEnd(Animator animation) {
		parent.layout.resetViews();
    }
}
