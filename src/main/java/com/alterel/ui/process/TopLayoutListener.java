/*
 * After the container's first layout, gives the no-temperature frame whatever height is left once
 * the title children's heights are subtracted.
 */
package com.alterel.ui.process;

import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.alterel.lite.R;

class TopLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

	final CpuNormalActivity activity;
	final RelativeLayout container;

	TopLayoutListener(CpuNormalActivity activity, RelativeLayout container) {
		this.activity = activity;
		this.container = container;
	}

	@Override
	public void onGlobalLayout() {
		container.getViewTreeObserver().removeGlobalOnLayoutListener(this);

		int total = 0;
		// Every child with the title id counts. Example: a 600 px container with one 120 px title
		// leaves 480 px; with no title the frame gets all 600.
		for (int i = 0; i < container.getChildCount(); i++) {
			View child = container.getChildAt(i);
			if (child.getId() == R.id.cpu_normal_top_title) {
				total += child.getHeight();
			}
		}

		int remaining = container.getHeight() - total;
		FrameLayout frame = (FrameLayout) activity.findViewById(R.id.cpu_normal_top_no_temperature);
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) frame.getLayoutParams();
		params.height = remaining;
		frame.setLayoutParams(params);
	}
}
