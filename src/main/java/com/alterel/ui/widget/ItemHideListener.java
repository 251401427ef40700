/*
 * When the animation ends, sets the layout's badge view to GONE and clears its icon text. The
 * cancel, repeat and start callbacks do nothing, so only the end callback changes the layout.
 */
package com.alterel.ui.widget;

import android.view.View;

class ItemHideListener implements com.nineoldandroids.animation.Animator.AnimatorListener {
	
	final BaseMainItemLayout layout;
	
	ItemHideListener(BaseMainItemLayout layout) {
		this.layout = layout;
	}
	
	@Override
	public void onAnimationCancel(com.nineoldandroids.animation.Animator animation) {  };
	
	@Override
	public void onAnimationEnd(com.nineoldandroids.animation.Animator animation) {
		layout.badgeView.setVisibility(View.GONE);
		layout.icon.setIconText("");
	};
	
	@Override
	public void onAnimationRepeat(com.nineoldandroids.animation.Animator animation) {  };
	
	@Override
	public void onAnimationStart(com.nineoldandroids.animation.Animator animation) {  };

}
