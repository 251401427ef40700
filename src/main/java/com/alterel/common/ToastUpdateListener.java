package com.alterel.common;

import com.nineoldandroids.animation.ValueAnimator;
import com.nineoldandroids.animation.ValueAnimator.AnimatorUpdateListener;

/**
 * Animates the toast by its progress from 0 to 1. It fades in over the first quarter and out over
 * the last quarter. Scale eases from 1.5 to 1.0 during the first quarter.
 */
class ToastUpdateListener implements AnimatorUpdateListener {
    final CustomToast toast;
    final int duration;

    ToastUpdateListener(CustomToast toast, int duration) {
        this.toast = toast;
        this.duration = duration;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float progress = ((Float) animation.getAnimatedValue()).floatValue();
        float alpha;
        float scale;
        if (progress <= 0.25D) {
            alpha = 4F * progress;
            scale = 1.5F - ((progress / 0.25F) * 0.5F);
        } else if (progress >= 0.75D) {
            alpha = 4F * (1.0F - progress);
            scale = 1.0F;
        } else {
            alpha = 1.0F;
            scale = 1.0F;
        }
        // The remaining 0.75 of progress is mapped to 0..1 and drives the upward slide. At progress =
        // 0.625, for example, the input is 0.5.
        float slide = toast.interpolator.getInterpolation(Math.max(progress - 0.25F, 0.0F) / 0.75F);
        // The duration value is used as a distance in pixels here, not as a time.
        int ty = (int) (slide * (float) duration);
        toast.toastView.setAlpha(alpha);
        toast.toastView.setScaleX(scale);
        toast.toastView.setScaleY(scale);
        toast.toastView.setTranslationY(-ty);
    }
}
