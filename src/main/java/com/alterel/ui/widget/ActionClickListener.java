package com.alterel.ui.widget;

import android.view.View;

/**
 * Closes the sliding view of the layer on click.
 */
class ActionClickListener implements View.OnClickListener {
	
	final JunkBackLayer layer;
	
	ActionClickListener(JunkBackLayer layer) {
		this.layer = layer;
	}
	
	@Override
	public void onClick(View v) {
		layer.slidingView.setOpen(false);
	}
	
}
