/*
 * Once the slide back started by a cancelled dialog ends, this resets the parent's wrap layout
 * views and swipe state.
 */
package com.alterel.ui.junk;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;

class RestoreAnimatorListener extends AnimatorListenerAdapter {
	
	final CancelRestoreListener parent;
	
	RestoreAnimatorListener(CancelRestoreListener parent) {
		this.parent = parent;
	}
	
	@Override
    public void onAnimationEnd(Animator animation) {
		parent.layout.resetViews();					
    }
}
