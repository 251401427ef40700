/*
 * ThrottledRefresher subclass whose refresh callback invalidates the given BaseMainIcon so it
 * redraws.
 */
package com.alterel.ui.widget;

import android.content.Context;

class IconInvalidateAnimator extends ThrottledRefresher {
	
	final BaseMainIcon icon;
	
	IconInvalidateAnimator(BaseMainIcon icon, Context context) {
		super(context);
		this.icon = icon;
	}
	
	@Override
	protected void onRefresh() {
		icon.invalidate();
	}

}
