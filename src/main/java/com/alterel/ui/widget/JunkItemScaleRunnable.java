/*
 * Pops the item's right text view from 30% to full size on both axes, and is skipped when the
 * activity is finishing.
 */
package com.alterel.ui.widget;

import android.view.animation.OvershootInterpolator;

import com.alterel.ui.app.cache.UiUtils;

class JunkItemScaleRunnable implements Runnable {

    final MainJunkItemLayout layout;

    JunkItemScaleRunnable(MainJunkItemLayout _layout) {
        layout = _layout;
    }

    @Override
    public void run() {
        if (!UiUtils.isActivityFinishing(layout.context)) {
            // Runs 600 ms per axis; the overshoot interpolator carries the scale briefly past 1
            // before it settles.
            com.nineoldandroids.animation.ObjectAnimator animateX = com.nineoldandroids.animation.ObjectAnimator.ofFloat(layout.getRightContentView(false),
                    "scaleX",
                    new float[] { 0.3f, 1f }).setDuration(600L);

            animateX.setInterpolator(new OvershootInterpolator());

            com.nineoldandroids.animation.ObjectAnimator animateY = com.nineoldandroids.animation.ObjectAnimator.ofFloat(layout.getRightContentView(false),
                    "scaleY",
                    new float[] { 0.3f, 1f }).setDuration(600L);
            animateY.setInterpolator(new OvershootInterpolator());

            // Playing both together keeps width and height growing in step.
            com.nineoldandroids.animation.AnimatorSet anims = new com.nineoldandroids.animation.AnimatorSet();
            anims.playTogether(animateX, animateY);
            anims.start();
        }
    }

}
