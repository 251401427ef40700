/*
 * Animation-end listener that starts the activity's scan when the animation finishes, unless the
 * activity is already finishing, so a closing screen starts no scan.
 */
package com.alterel.functionactivity;

import android.view.animation.Animation;

import com.alterel.anim.AnimationEndAdapter;

class SpaceAnimationEndListener extends AnimationEndAdapter {
	final SpaceManagerActivity activity;

	SpaceAnimationEndListener(SpaceManagerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		if (!this.activity.isFinishing()) {
			this.activity.startScan();
		}
	}
}
