/*
 * A one-shot global layout listener. It unregisters itself on the first call, then passes 0 and
 * minus the shadow view's measured height to the move view's offsetHolder.setRange.
 */
package com.alterel.ui.space;

import android.view.View;
import android.view.ViewTreeObserver;

import com.alterel.lite.R;

	class SimilarMoveLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
		final SimilarManagerMoveView moveView;

		SimilarMoveLayoutListener(SimilarManagerMoveView moveView) {
			this.moveView = moveView;
		}

		@Override
		public void onGlobalLayout() {
			// Removing the listener first means later layouts never reset the range.
			moveView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
			View view = moveView.findViewById(R.id.shadow_size_view);
			moveView.offsetHolder.setRange(0, -view.getHeight(), 0, 0);
		}
	}
