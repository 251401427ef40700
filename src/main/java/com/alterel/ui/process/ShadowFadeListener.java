/*
 * Waits for a fade animation to end. It then either posts a ShadowRotateRunnable that flips the
 * view between the stored angles or, when the controller's color is locked, stops and hides the
 * view. Its package-private fields are read by that runnable and by RotateEndListener.
 */
package com.alterel.ui.process;

import android.view.View;
import android.view.animation.Animation;

import com.alterel.ui.widget.ShadowSizeView;

public class ShadowFadeListener implements Animation.AnimationListener {

    ShadowSizeView view;
    private final float startAngle;
    BoostProgressController progressController;
    private final float endAngle;
    long durationMillis;
    String text;

    public ShadowFadeListener(BoostProgressController progressController, ShadowSizeView view, float startAngle, float endAngle,
            long duration, String text) {
        super();
        this.view = view;
        this.startAngle = startAngle;
        this.durationMillis = duration;
        this.progressController = progressController;
        this.endAngle = endAngle;
        this.text = text;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // A missing view or controller ends the chain quietly.
        if (view == null || progressController == null)
            return;
        if (!progressController.isColorLocked()) {
            // post defers the flip to a later pass of the view's message queue, after this
            // callback returns.
            view.post(new ShadowRotateRunnable(this, startAngle, endAngle));
        } else {
            view.clearAnimation();
            view.setVisibility(View.GONE);
        }
    }
}
