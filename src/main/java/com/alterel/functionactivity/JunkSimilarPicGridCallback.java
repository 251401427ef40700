/*
 * Child offset provider for the similar picture grid. It ignores the index and returns the grid's
 * progress at position 0, looking the grid up by id on every call.
 */
package com.alterel.functionactivity;

import com.alterel.lite.R;
import com.alterel.ui.space.ChildOffsetProvider;
import com.alterel.ui.space.SpaceManagerGridView;

class JunkSimilarPicGridCallback implements ChildOffsetProvider {

	final JunkSimilarPicActivity activity;

	JunkSimilarPicGridCallback(JunkSimilarPicActivity activity) {
		this.activity = activity;
	}

	@Override
	public float getChildOffset(int index) {
		SpaceManagerGridView gridView = (SpaceManagerGridView) activity.findViewById(R.id.grid);
		return gridView.getProgress(0);
	}
}
