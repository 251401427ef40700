package com.alterel.ui.junk;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.ValueAnimator;

class RemoveItemAnimatorListener extends AnimatorListenerAdapter {
	
	final JunkListViewListener listener;
	
	final View view;
	
	final long duration;
	
	final AbsListView listView;
	
	final int position;
	
	final int index;
	
	RemoveItemAnimatorListener(JunkListViewListener listener, View view, long duration,
			AbsListView listView, int pos, int index) {
		this.listener = listener;
		this.view = view;
		this.duration = duration;
		this.listView = listView;
		this.position = pos;
		this.index = index;
	}

    @Override
    public void onAnimationEnd(Animator animation) {
		// Record the current height of the main row view
		ViewGroup.LayoutParams lp = view.getLayoutParams();
		// Read before the height animation starts; this value is later restored to the row.
		final int originalHeight = view.getHeight();
		
		// Create a new animation that focuses on height
		ValueAnimator animator = ValueAnimator.ofInt(new int[]{originalHeight, 1}).setDuration(duration);
		
		// Create an update listener that modifies the height of the main layout
		// itself, as the row item view height is altered by this animation.
		animator.addUpdateListener(new RemoveHeightUpdateListener(this, lp));
		
		// The end listener keeps the original height so the recycled row is not left 1 pixel tall.
		animator.addListener(new RemoveEndAnimatorListener(this, originalHeight));
		
		// Start the pending animation
		animator.start();
    }
}
