/*
 * After the first layout, sizes the icon from its width and height unless a goal is already set,
 * then unregisters itself.
 */
package com.alterel.ui.widget;

import android.view.ViewTreeObserver;

class MainIconLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
	
	final BaseMainIcon icon;
	
	MainIconLayoutListener(BaseMainIcon icon) {
		this.icon = icon;
	}
	
	@Override
	public void onGlobalLayout() {
		if (!icon.goalSet) icon.setSize(icon.getWidth(), icon.getHeight());
		icon.getViewTreeObserver().removeGlobalOnLayoutListener(this);
	}
}
