/*
 * Drives the switch from scan to result. When the result animation starts, it hides the scan
 * container and sets the temperature sampler's state. When it ends, it stops the CPU timer and,
 * without a temperature reading, shows the top icon with the fade animation.
 */
package com.alterel.ui.process;

import android.view.View;
import android.view.animation.Animation;

class ResultAnimationListener implements Animation.AnimationListener {

	final CpuNormalActivity activity;

	ResultAnimationListener(CpuNormalActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
		if (activity.scanContainer != null) {
			activity.scanContainer.setVisibility(View.GONE);
		}
		// High temperature gives state 4. In grouped mode, result types 17 and 18 give 1, 19 gives
		// 3, 20 gives 4, and any other type leaves the state unchanged. Otherwise the state is 3.
		if (activity.highTemperature) {
			activity.tempSampler.setState(4);
		} else if (activity.groupedMode) {
			int type = activity.resultType;
			switch (type) {
				case 17:
				case 18:
					activity.tempSampler.setState(1);
					break;
				case 19:
					activity.tempSampler.setState(3);
					break;
				case 20:
					activity.tempSampler.setState(4);
					break;
			}
		} else {
			activity.tempSampler.setState(3);
		}
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		activity.cpuTimer.stopTiming();
		if (!activity.hasTemperature) {
			activity.topAnimIcon.setVisibility(View.VISIBLE);
			activity.topAnimIcon.startAnimation(activity.fadeAnimationSet);
		}
	}
}
