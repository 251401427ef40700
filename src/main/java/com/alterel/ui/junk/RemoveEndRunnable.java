package com.alterel.ui.junk;

import android.view.ViewGroup;

import com.nineoldandroids.view.ViewHelper;

class RemoveEndRunnable implements Runnable {
	
	final RemoveEndAnimatorListener parent;
	
	RemoveEndRunnable(RemoveEndAnimatorListener parent) {
		this.parent = parent;
	}

	@Override
	public void run() {
			// Notify the controller after the animation
			parent.parent.listener.itemController.onItemSwapped(parent.parent.position,
					parent.parent.index);
			
			// Reset the row view
			ViewHelper.setTranslationX(parent.parent.view, 0);
			
			// Reset the height of the row back to normal
			ViewGroup.LayoutParams lp = parent.parent.view.getLayoutParams();
			// Restores the height recorded before the shrink.
			lp.height = parent.height;
			parent.parent.view.setLayoutParams(lp);
	}
}
