/*
 * Recomputes AppleTextView's text origin on every layout pass once both strings are set. It
 * centers the font's full top-to-bottom box vertically.
 */
package com.alterel.ui.resultpage.title;

import android.graphics.Paint;
import android.text.TextUtils;
import android.view.ViewTreeObserver;

class BaselineLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
	final AppleTextView view;
	
	BaselineLayoutListener(AppleTextView view) {
		this.view = view;
	}
	
	@Override
	public void onGlobalLayout() {
		if (!TextUtils.isEmpty(view.firstText) && !TextUtils.isEmpty(view.secondText)) {
			view.textX = view.getCompoundPaddingLeft();// 文字的起笔位置
			int myHeight = view.getHeight();
			Paint.FontMetrics fm = view.getPaint().getFontMetrics();
			// For example, height 100 with top -30 and bottom 8 gives a box of 38 and a margin of
			// 31, so the baseline is 100 - 31 - 8 = 61.
			float testTextHeight = fm.bottom - fm.top;
			float spaceY = (myHeight - testTextHeight) / 2.0f;
			view.textBaselineY = myHeight - spaceY - fm.bottom;// 计算文字的基准线
		}
	}
}
