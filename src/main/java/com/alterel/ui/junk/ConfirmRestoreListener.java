/*
 * Dialog click listener that slides the swiped view back to translation zero over the listener's
 * animDuration, then hands off to ConfirmRestoreAnimatorListener to reset the layout.
 */
package com.alterel.ui.junk;

import android.content.DialogInterface;
import android.view.View;

import com.nineoldandroids.view.ViewPropertyAnimator;

class ConfirmRestoreListener implements DialogInterface.OnClickListener {
	
	final JunkListViewListener listener;
	
	final JunkWrapLayout layout;
	
	final View view;
	
	ConfirmRestoreListener(JunkListViewListener listener, View view, JunkWrapLayout layout) {
		this.listener = listener;
		this.view = view;
		this.layout = layout;
	}

	/**
	 * The pressed button is not checked, so any button restores the row.
	 */
	@Override
	public void onClick(DialogInterface dialog, int which) {
		ViewPropertyAnimator
			.animate(view)
			.translationX(0.0F)
			.setDuration(listener.animDuration)
			.setListener(new ConfirmRestoreAnimatorListener(this));
	}
}
