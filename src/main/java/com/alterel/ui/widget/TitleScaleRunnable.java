/*
 * Pops the title text in by scaling X and Y and fading alpha from 0.3 to 1 together, then lets
 * TitleAnimEndListener fire the layout's action callback when the alpha animation ends. Nothing
 * runs if the activity is finishing.
 */
package com.alterel.ui.widget;

import android.view.animation.OvershootInterpolator;

import com.alterel.ui.app.cache.UiUtils;

class TitleScaleRunnable implements Runnable {

    final MainPageTitleLayout layout;

    TitleScaleRunnable(MainPageTitleLayout _layout) {
        layout = _layout;
    }

    @Override
    public void run() {
        if (!UiUtils.isActivityFinishing(layout.context)) {
            // Marked as played before starting, so the flag is already true while the animation
            // runs.
            layout.animPlayed = true;
            com.nineoldandroids.animation.ObjectAnimator animateX = com.nineoldandroids.animation.ObjectAnimator.ofFloat(layout.titleText,
                    "scaleX",
                    new float[] { 0.3f, 1f });
            animateX.setInterpolator(new OvershootInterpolator());

            com.nineoldandroids.animation.ObjectAnimator animateY = com.nineoldandroids.animation.ObjectAnimator.ofFloat(layout.titleText,
                    "scaleY",
                    new float[] { 0.3f, 1f });
            animateY.setInterpolator(new OvershootInterpolator());

            com.nineoldandroids.animation.ObjectAnimator animateAlpha = com.nineoldandroids.animation.ObjectAnimator.ofFloat(layout.titleText,
                    "alpha",
                    new float[] { 0.3f, 1f });
            animateAlpha.setInterpolator(new OvershootInterpolator(2.0f));

            com.nineoldandroids.animation.AnimatorSet anims = new com.nineoldandroids.animation.AnimatorSet();
            // The set's duration applies to all three children, so each runs for 200 ms.
            anims.setDuration(200);
            anims.playTogether(animateX, animateY, animateAlpha);
            anims.start();

            // The listener adds itself to the alpha animator in its constructor; registering after
            // start() still receives the end event.
            new TitleAnimEndListener(this, animateAlpha);
        }
    }

}
