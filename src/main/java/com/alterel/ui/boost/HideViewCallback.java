/*
 * When a view finishes hiding, makes it invisible, so it still takes layout space, and clears the
 * activity's selected item even when the view is null.
 */
package com.alterel.ui.boost;

import android.view.View;

import com.alterel.ui.widget.ViewHiddenCallback;

/**
 * 隐藏指定View的回调
 */
class HideViewCallback implements ViewHiddenCallback {
	final HighlightItemTask owner;
	HideViewCallback(HighlightItemTask owner) {
		this.owner = owner;
	}

	@Override
	public void onHidden(final View view) {
		if (view != null) {
			view.setVisibility(View.INVISIBLE);
		}
		owner.activity.selectedItem = null;
	}
}
