/*
 * After layout, sizes the list footer to the clean button's height plus 2 dp, reusing the footer's
 * existing list layout params or creating full-width ones when it has none.
 */
package com.alterel.ui.boost;

import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;

import com.alterel.util.DensityUtil;

class HeaderHeightLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
	final BoostMainActivity activity;

	HeaderHeightLayoutListener(BoostMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onGlobalLayout() {
		// The listener removes itself first, so it runs only on the first layout pass; if the
		// button height is still 0 then, the footer keeps its size.
		activity.cleanButton.getViewTreeObserver().removeGlobalOnLayoutListener(this);
		int height = activity.cleanButton.getHeight();
		if (height > 0 && activity.footerView != null) {
			AbsListView.LayoutParams params = (AbsListView.LayoutParams) activity.footerView.getLayoutParams();
			if (params != null) {
				params.height = height + DensityUtil.dp2px(2.0F);
			}
			else {
				params = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height + DensityUtil.dp2px(2.0F));
			}
			activity.footerView.setLayoutParams(params);
		}
	}
}
