/*
 * When a lock-toggle animation ends, this flips the row's locked flag and restores its views. It
 * then posts the item-moved notification to the list view, so the controller is called from a
 * later pass of the message queue rather than from inside the animator callback.
 */
package com.alterel.ui.junk;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;

class LockToggleAnimatorListener extends AnimatorListenerAdapter {
	
	final JunkListViewListener listener;
	
	final JunkWrapLayout layout;
	
	LockToggleAnimatorListener(JunkListViewListener listener, JunkWrapLayout layout) {
		this.listener = listener;
		
		this.layout = layout;
	}

    @Override
    public void onAnimationEnd(Animator animation) {
    	boolean lockFlag = layout.isLocked();
		lockFlag = !lockFlag;
		layout.setLocked(lockFlag);
		layout.resetViews();
		// Post the item-moved notification to the list view's queue
        listener.listView.post(new LockToggleRunnable(this));
    }
}
