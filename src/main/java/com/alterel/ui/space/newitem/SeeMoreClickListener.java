/*
 * Forwards footer see-more clicks to the adapter's onMoreClick, which does nothing unless a
 * subclass overrides it.
 */
package com.alterel.ui.space.newitem;

import android.view.View;

class SeeMoreClickListener implements View.OnClickListener {
	final JunkItemAdapter adapter;

	SeeMoreClickListener(JunkItemAdapter adapter) {
		this.adapter = adapter;
	}

	public void onClick(View view) {
		adapter.onMoreClick(view);
	}
}
