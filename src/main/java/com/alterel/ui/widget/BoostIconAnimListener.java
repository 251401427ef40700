/*
 * When the icon's animation ends, notifies the optional update listener, then sets the icon to the
 * progress captured at construction and clears its animating flag. The start and repeat callbacks
 * do nothing.
 */
package com.alterel.ui.widget;

import android.view.animation.Animation;

import com.alterel.ui.boost.adapter.ItemUpdateListener;

class BoostIconAnimListener implements Animation.AnimationListener {
	
	final BoostMemoryIcon icon;
	final ItemUpdateListener listener;
	final int progress;
	
	BoostIconAnimListener(BoostMemoryIcon icon, ItemUpdateListener listener, int progress) {
		this.icon = icon;
		this.listener = listener;
		this.progress = progress;
	}
	
	@Override
	public void onAnimationStart(Animation animation) {  }
	
	@Override
	public void onAnimationRepeat(Animation animation) {  }
	
	@Override
	public void onAnimationEnd(Animation animation) {
		if (listener != null) {
			listener.onUpdate();
		}

		icon.setProgress(progress);
		// Cleared last, so animating is still true while the listener and setProgress run.
		icon.animating = false;
	}
}
