/*
 * Applies a CircleColorAnimator's updates to a BaseMainIcon. Color steps set the circle paint from
 * the first three values as opaque RGB, request a throttled refresh and notify the listener with
 * the current goal. Progress steps update the goal, and completion notifies the icon and then the
 * listener.
 */
package com.alterel.ui.widget;

import android.graphics.Color;

class MainIconColorAnimator extends CircleColorAnimator {
	
	final BaseMainIcon icon;
	
	MainIconColorAnimator(BaseMainIcon icon) {
		this.icon = icon;
	}
	
	@Override
	protected void onColors(int[] colors) {
		super.onColors(colors);
		
		// Cloned so later changes to the animator's array leave the icon's stored colors intact.
		icon.colors = colors.clone();
		icon.circlePaint.setColor(Color.argb(255, icon.colors[0], icon.colors[1], icon.colors[2]));			
		
		if (icon.animHelper != null) {
			icon.animHelper.refreshThrottled(false);
		}
		
		if (icon.colorChangeListener != null) {
			icon.colorChangeListener.onColorsChanged(colors, icon.goal);
		}
	}

	@Override
	protected void onProgress(int value, int total) {
		super.onProgress(value, total);
		
		icon.goal = value;
		icon.onProgressChanged(value);
		
	}
	
	@Override
	protected void onAnimationDone() {
		super.onAnimationDone();
		
		icon.onValueChanged();
		
		if (icon.colorChangeListener != null) {
			icon.colorChangeListener.onAnimationDone();
		}
	}

	@Override
	protected int mapProgress(final int value) {
		return icon.toDisplayValue(value);
	}
	

}
