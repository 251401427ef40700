package com.alterel.ui.game;

import android.view.animation.AccelerateDecelerateInterpolator;

/**
 * Piecewise ease: quadratic up to 0.2, linear up to 0.45, then an ease-out to 1.
 */
public class CustomInterpolator extends AccelerateDecelerateInterpolator {
	
    @Override
    public float getInterpolation(float input) {
		// The linear part joins the segments: 0.04 at 0.2 and 0.6975 at 0.45, matching the
		// quadratic and the ease-out there.
		float f = ((input < 0.2) ? input * input :
				((input >= 0.2 && input <= 0.45) ? (float) (2.63 * input - 0.486) : 1.0f -
				(1.0f - input) * (1.0f - input)));
		return f;
    }

}
