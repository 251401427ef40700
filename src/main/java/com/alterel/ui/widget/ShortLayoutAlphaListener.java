/*
 * Feeds every frame's float value to the short layout's background view as its background alpha.
 */
package com.alterel.ui.widget;

class ShortLayoutAlphaListener implements com.nineoldandroids.animation.ValueAnimator.AnimatorUpdateListener {

    final MainShortLayout layout;

    ShortLayoutAlphaListener(MainShortLayout _layout) {
        layout = _layout;
    }

    @Override
    public void onAnimationUpdate(com.nineoldandroids.animation.ValueAnimator animation) {
        float arg = (Float) animation.getAnimatedValue();
        layout.bgView.setBgAlpha(arg);
    }

}
