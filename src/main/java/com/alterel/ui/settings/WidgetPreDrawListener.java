/*
 * Reveals the guide's background image, image title and icon in the first pre-draw pass where the
 * image layout has a width. It stores that width in the activity's imageWidth, which also serves
 * as the done flag. On tablets it may replace the width with two thirds of the screen height.
 */
package com.alterel.ui.settings;

import android.view.View;
import android.view.ViewTreeObserver;

import com.alterel.lite.R;
import com.alterel.util.ScreenMetrics;
import com.alterel.util.ScreenOrientationHelper;

	class WidgetPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
		final WidgetGuideActivity activity;

		WidgetPreDrawListener(WidgetGuideActivity activity) {
			this.activity = activity;
		}

		@Override
		public boolean onPreDraw() {
			// The setup runs once. If the layout still reports width 0, the guard stays open and
			// the setup repeats on the next pass.
			if (activity.imageWidth == 0) {
				activity.imageWidth = activity.imageLayout.getWidth();
				if (ScreenOrientationHelper.getInstance().isTablet()) {
					int h = ScreenMetrics.getScreenHeight();
					int screenMinDimension = h;
					int w = ScreenMetrics.getScreenWidth();
					if (w < h) {
						screenMinDimension = w;
					}
					activity.imageWidth = activity.imageLayout.getWidth();
					// True only when the height is the smaller side. Example: a 1280x800 screen
					// gives min 800, so imageWidth becomes 800*2/3 = 533.
					if (screenMinDimension == h) {
						activity.imageWidth = screenMinDimension * 2 / 3;
					}
				}
				activity.oneTapBgView.setImageResource(R.drawable.img_1tap_guide_bg);
				activity.oneTapBgView.setVisibility(View.VISIBLE);
				activity.guideImageTitle.setVisibility(View.VISIBLE);
				activity.oneTapIconView.setVisibility(View.VISIBLE);
			}
			// Returning true lets the current frame draw.
			return true;
		}
	}
