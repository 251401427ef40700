package com.alterel.ui.widget;

import android.view.animation.OvershootInterpolator;

import com.alterel.ui.app.cache.UiUtils;

/**
 * Scales and fades in the title icon from 0.3 to 1, then fires the title action callback.
 */
class TitleScaleRunnable implements Runnable {

    final MainPageTitleLayout layout;

    TitleScaleRunnable(MainPageTitleLayout _layout) {
        layout = _layout;
    }

    @Override
    public void run() {
        if (!UiUtils.isActivityFinishing(layout.context)) {
            // Set before the animations are built, so the icon counts as animated even while they
            // are still playing.
            layout.iconAnimated = true;
            com.a.a.t animateX = com.a.a.t.a(layout.iconView,
                    "scaleX",
                    new float[] { 0.3f, 1f });
            animateX.a(new OvershootInterpolator());

            com.a.a.t animateY = com.a.a.t.a(layout.iconView,
                    "scaleY",
                    new float[] { 0.3f, 1f });
            animateY.a(new OvershootInterpolator());

            com.a.a.t animateAlpha = com.a.a.t.a(layout.iconView,
                    "alpha",
                    new float[] { 0.3f, 1f });
            // Alpha uses a stronger overshoot (2.0) than the scale animations.
            animateAlpha.a(new OvershootInterpolator(2.0f));

            com.a.a.d anims = new com.a.a.d();
            anims.c(200);
            anims.a(animateX, animateY, animateAlpha);
            anims.a();

            // Registers itself on the alpha animator in its constructor; the reference does not
            // need to be kept.
            new TitleAnimEndListener(this, animateAlpha);
        }
    }

}
