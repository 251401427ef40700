package com.alterel.ui.junk;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import com.nineoldandroids.view.ViewHelper;
import com.alterel.ui.widget.ViewCompatHelper;

class CollapseFinishRunnable implements Runnable {
	
	final CollapseAnimatorListener parent;
	
	CollapseFinishRunnable(CollapseAnimatorListener parent) {
		this.parent = parent;
	}

	@Override
	public void run() {
			// Swap comes first so the refilled row gets its height restored afterwards; reversing
			// them would size the old content.
			parent.listener.itemController.onItemSwapped(parent.layout.getGroupPosition(),
				parent.layout.getChildPosition());
			
			// Reset the height of the main view back to the
			// default height of a row. Doing this after the items
			// are swapped and the view is populated should update
			// the size.
			ViewGroup.LayoutParams lp = parent.view.getLayoutParams();
			// Restores the stored row height, undoing the collapse animation's shrink.
			lp.height = parent.targetHeight;
			parent.view.setLayoutParams(lp);
				    			
			// Reset the buttons.
			ViewHelper.setTranslationX(parent.frontView, 0);
			ViewCompatHelper.setViewAlpha(parent.frontView, 1);
			
			parent.backView.setVisibility(View.GONE);
			parent.backView.setBackgroundColor(Color.TRANSPARENT);
			ViewCompatHelper.setViewAlpha(parent.backView, 1);
			
			// Reset the main view
			ViewHelper.setTranslationX(parent.view, 0);
			
			// Reset the swipe state
			parent.layout.resetSwipeState();
	}
}
