/*
 * Follows an animated float value and maps it to a color level for the fragment's colorCycler.
 * While cleaning, it moves the scan progress bar forward based on how much of cleanableSize is
 * left. Nothing happens while colorCycler is null.
 */
package com.alterel.functionfragment;

import com.alterel.ui.widget.FloatValueListener;

class ScrollProgressListener implements FloatValueListener
{
	final JunkStandardFragment fragment;

	int lastLevel;

	ScrollProgressListener(JunkStandardFragment fragment) {
		this.fragment = fragment;
		lastLevel = 0;
	}

	@Override
	public void onProgress(float newValue) {
		long value = (long) newValue;
		if (fragment.colorCycler != null) {
			int level;
			// At least 83886080 gives level 4, at least 20971520 gives 3, any other positive value
			// gives 2, and zero or less gives 1. For example, 30000000 gives 3. setLevel runs only
			// when the level changes.
			if (value >= 83886080L) {
				level = 4;
			} else if (value >= 20971520L) {
				level = 3;
			} else if (value > 0) {
				level = 2;
			} else {
				level = 1;
			}
			if (level != lastLevel) {
				fragment.colorCycler.setLevel(level);
				lastLevel = level;
			}
			if (fragment.cleanStarted && fragment.cleanableSize != 0) {
				//double check and adjust ui
				int progress = 100 - (int) (value * 100 / fragment.cleanableSize);
				if ((progress > fragment.scanProgress.getProgress())) {
					fragment.scanProgress.setProgress(progress);
				}
			}
		}
	}
}
