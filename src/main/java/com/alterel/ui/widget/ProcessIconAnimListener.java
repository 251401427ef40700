/*
 * Splits an animated integer at 255 into a descending phase and a rising phase for the item's
 * icon.
 */
package com.alterel.ui.widget;

class ProcessIconAnimListener implements com.nineoldandroids.animation.ValueAnimator.AnimatorUpdateListener {

    final MainProcessItemLayout layout;

    ProcessIconAnimListener(MainProcessItemLayout _layout) {
        layout = _layout;
    }

    @Override
    public void onAnimationUpdate(com.nineoldandroids.animation.ValueAnimator animation) {
        int arg = (Integer) animation.getAnimatedValue();
        // For example, 100 sends 155 with false and 300 sends 45 with true; exactly 255 is
        // skipped.
        if (arg < 255) {
            layout.icon.animateTo(255 - arg, false);
        } else if (255 < arg && arg < 510) {
            layout.icon.animateTo(arg - 255, true);
        }
    }

}
