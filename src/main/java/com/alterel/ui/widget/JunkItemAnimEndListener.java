/*
 * Marks a junk item as cleaned when its animation ends, but only for the final step and only once
 * the item's scan animator has also completed.
 */
package com.alterel.ui.widget;

import com.alterel.ui.app.cache.UiUtils;

class JunkItemAnimEndListener extends AnimationListenerAdapter {

    final MainJunkItemLayout layout;
    final int progress;

    JunkItemAnimEndListener(MainJunkItemLayout _layout,
            com.nineoldandroids.animation.ValueAnimator animator, int _progress) {
        super(animator);
        layout = _layout;
        progress = _progress;
    }

    @Override
    public void onAnimationEnd(com.nineoldandroids.animation.Animator animation) {
        super.onAnimationEnd(animation);
        if (!UiUtils.isActivityFinishing(layout.context)) {
            // Both must hold: progress 80 never marks, and progress 100 with the scan at fraction
            // 0.9 also skips.
            if (100 == progress && layout.scanAnimator.getAnimatedFraction() == 1) {
                layout.setStat(BaseMainItemLayout.STAT.CLEANED);
            }
        }
    }

}
