package com.alterel.ui.junk;

import android.view.View;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;

class SlideAnimatorListener extends AnimatorListenerAdapter {
	
	final JunkListViewListener listener;
	
	final JunkWrapLayout layout;
	
	final View view;
	
	final View view1;
	
	final View view2;
	
	SlideAnimatorListener(JunkListViewListener listener, JunkWrapLayout layout,
    		final View target, final View animView1, final View animView2) {
		this.listener = listener;
		this.layout = layout;
		this.view = target;
		this.view1 = animView1;
		this.view2 = animView2;
	}
	
	@Override
    public void onAnimationEnd(Animator animation) {
		listener.collapseLayout(layout, view, view1, view2);
    }
}
