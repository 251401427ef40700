/*
 * Calls onLayoutReady once for each pending layout, clearing the flag first, and always lets the
 * draw go ahead.
 */
package com.alterel.ui.resultpage.item;

import android.view.ViewTreeObserver;

class PreDrawListener implements ViewTreeObserver.OnPreDrawListener{
	
	final ViewInList	list		;
	
	PreDrawListener(ViewInList view){
		this.list = view;
	}
	
	@Override
	public boolean onPreDraw() {
		if(list.layoutPending) {
			list.layoutPending = false;
			list.onLayoutReady();
		}
		return true;
	}
	
}
