/*
 * Click handler that finishes the activity held by the given JunkBackLayer.
 */
package com.alterel.ui.widget;

import android.view.View;

class CloseClickListener implements View.OnClickListener {
	
	final JunkBackLayer layer;
	
	CloseClickListener(JunkBackLayer layer) { this.layer = layer; }
	
	@Override
	public void onClick(View v) {
		layer.activity.finish();
	}
	
}
