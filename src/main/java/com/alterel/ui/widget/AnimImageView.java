/*
 * Runs a linear, endlessly repeating rotation from 0 to 360 degrees about the view's centre
 * whenever the view is both visible and attached, and clears it otherwise. Attaching, detaching
 * and setVisibility all lead into updateSpin or stopSpin. The spin field doubles as the running
 * flag that isSpinning reports.
 */
package com.alterel.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

/**
 * Waiting indicator: spins its image about its centre for as long as it is shown.
 */
public class AnimImageView extends ImageView {

    private RotateAnimation spin;

    public AnimImageView(Context context) {
        super(context);
    }

    public AnimImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        updateSpin();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stopping first nulls spin again, so a later attach builds a fresh rotation.
        stopSpin();
        super.onDetachedFromWindow();
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        updateSpin();
    }

    public boolean isSpinning() {
        return spin != null;
    }

    private void updateSpin() {
        // Both conditions are needed because setVisibility can be called before the view has a
        // window.
        if (getVisibility() == View.VISIBLE && getWindowToken() != null) {
            // Only one animation is created per visible stretch, so repeated updates while it is
            // spinning leave the running rotation untouched.
            if (spin == null) {
                spin = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f,
                        Animation.RELATIVE_TO_SELF, 0.5f);
                // At 1000 ms per turn the image makes one full revolution each second.
                spin.setDuration(1000L);
                spin.setRepeatCount(Animation.INFINITE);
                spin.setInterpolator(new LinearInterpolator());
                startAnimation(spin);
            }
        } else {
            stopSpin();
        }
    }

    private void stopSpin() {
        if (spin != null) {
            spin = null;
            clearAnimation();
        }
    }
}
