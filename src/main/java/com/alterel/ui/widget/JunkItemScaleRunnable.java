package com.alterel.ui.widget;

import android.view.animation.OvershootInterpolator;

import com.alterel.ui.app.cache.UiUtils;

/**
 * Pops the size view of a junk item in by scaling it from 0.3 up to full size on both axes.
 */
class JunkItemScaleRunnable implements Runnable {

    final MainJunkItemLayout layout;

    JunkItemScaleRunnable(MainJunkItemLayout _layout) {
        layout = _layout;
    }

    @Override
    public void run() {
        // Skipped once the activity is finishing, so no animation runs on a screen that is going
        // away.
        if (!UiUtils.isActivityFinishing(layout.context)) {
            com.a.a.t animateX = com.a.a.t.a(layout.getSizeView(false),
                    "scaleX",
                    new float[] { 0.3f, 1f }).b(600L);

            animateX.a(new OvershootInterpolator());

            com.a.a.t animateY = com.a.a.t.a(layout.getSizeView(false),
                    "scaleY",
                    new float[] { 0.3f, 1f }).b(600L);
            animateY.a(new OvershootInterpolator());

            com.a.a.d anims = new com.a.a.d();
            // X and Y are grouped together so both axes scale in step.
            anims.a(animateX, animateY);
            anims.a();
        }
    }

}
