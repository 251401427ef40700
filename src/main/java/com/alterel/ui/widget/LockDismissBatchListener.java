/*
 * Completes a batch dismissal when the shared animation ends. It reports all pending positions in
 * one call, restores every pending row's views, including content height, and empties the pending
 * list for the next batch.
 */
package com.alterel.ui.widget;

import android.view.ViewGroup;

import java.util.Collections;
import java.util.List;

class LockDismissBatchListener extends com.nineoldandroids.animation.AnimatorListenerAdapter {
	
	final LockAndDimissListTouchListener listener;
	
	LockDismissBatchListener(LockAndDimissListTouchListener listener) {
		this.listener = listener;
	}
	
	public void onAnimationEnd(com.nineoldandroids.animation.Animator animation) {
		// LockDismissItem orders by descending position, so positions 2, 7 and 4 become 7, 4 and
		// 2, and the callback gets the highest first.
		Collections.sort(listener.pendingDismisses);
		int[] dismissPositions = new int[listener.pendingDismisses.size()];
		// Filled back to front, but each index takes its own item, so the array keeps the sorted
		// order.
		for (int i = listener.pendingDismisses.size() - 1; i >= 0; i--) {
			dismissPositions[i] = ((LockDismissItem) listener.pendingDismisses.get(i)).position;
		}
		listener.callback.onItemsDismissed(listener.listView, dismissPositions);

		for (LockDismissItem pendingDismiss : (List<LockDismissItem>) listener.pendingDismisses) {
			if (pendingDismiss.leftView != null && !listener.legacyAnim) {
				com.nineoldandroids.view.ViewHelper.setAlpha(pendingDismiss.leftView, 1);
				com.nineoldandroids.view.ViewHelper.setTranslationX(pendingDismiss.leftView, 0);
			}
			if (pendingDismiss.rightView != null && !listener.legacyAnim) {
				com.nineoldandroids.view.ViewHelper.setAlpha(pendingDismiss.rightView, 1);
				com.nineoldandroids.view.ViewHelper.setTranslationX(pendingDismiss.rightView, 0);
			}
			if(pendingDismiss.extraView != null && !listener.legacyAnim){
				com.nineoldandroids.view.ViewHelper.setAlpha(pendingDismiss.extraView, 1);
				com.nineoldandroids.view.ViewHelper.setTranslationX(pendingDismiss.extraView, 0);
			}
			if (pendingDismiss.contentView != null) {
				com.nineoldandroids.view.ViewHelper.setAlpha(pendingDismiss.contentView, 1);
				com.nineoldandroids.view.ViewHelper.setTranslationX(pendingDismiss.contentView, 0);
				ViewGroup.LayoutParams params = pendingDismiss.contentView.getLayoutParams();
				// Undoes any fixed height left by the collapse, so the row measures to its content
				// again.
				params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
				pendingDismiss.contentView.setLayoutParams(params);
			}
		}
		// Items left in this list would be reported again with the next batch.
		listener.pendingDismisses.clear();
	}
}
