package com.alterel.ui.game;

import android.view.animation.AccelerateDecelerateInterpolator;

/**
 * Piecewise ease: quadratic up to 0.2, linear up to 0.45, then an ease-out to 1.
 */
public class CustomInterpolator extends AccelerateDecelerateInterpolator {
	
    @Override
    public float getInterpolation(float input) {
		// The segments do not join: at 0.2 the curve jumps from 0.04 to -0.52. At 0.45 the linear
		// part gives 0.33, while the ease-out gives about 0.70.
		float f = ((input < 0.2) ? input * input :
				((input >= 0.2 && input <= 0.45) ? (float) (3.4 * input - 1.2) : 1.0f -
				(1.0f - input) * (1.0f - input)));
		return f;
    }

}
