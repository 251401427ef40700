/*
 * Undoes a swipe when its dialog is cancelled. The swiped view slides back to translation zero
 * over the listener's animDuration, and RestoreAnimatorListener then resets the wrap layout's
 * views.
 */
package com.alterel.ui.junk;

import android.content.DialogInterface;
import android.view.View;

import com.nineoldandroids.view.ViewPropertyAnimator;

class CancelRestoreListener implements DialogInterface.OnCancelListener {
	
	final JunkListViewListener listener;
	
	final JunkWrapLayout layout;
	
	final View view;
	
	CancelRestoreListener(JunkListViewListener listener, View view, JunkWrapLayout layout) {
		this.listener = listener;
		this.view = view;
		this.layout = layout;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		ViewPropertyAnimator
			.animate(view)
			.translationX(0.0F)
			.setDuration(listener.animDuration)
			.setListener(new RestoreAnimatorListener(this));
	}
}
