package com.alterel.common;

import com.nineoldandroids.animation.ValueAnimator;
import com.nineoldandroids.animation.ValueAnimator.AnimatorUpdateListener;

/**
 * Animates the toast by progress f from 0 to 1. It fades in over the first quarter and out over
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
    public void onAnimationUpdate(ValueAnimator valueanimator) {
        float f = ((Float) valueanimator.getAnimatedValue()).floatValue();
        float f1;
        float f2;
        if (f <= 0.25D) {
            f1 = 4F * f;
            f2 = 1.5F - ((f / 0.25F) * 0.5F);
        } else if (f >= 0.75D) {
            f1 = 4F * (1.0F - f);
            f2 = 1.0F;
        } else {
            f1 = 1.0F;
            f2 = 1.0F;
        }
        // The remaining 0.75 of progress is mapped to 0..1 and drives the upward slide. At f =
        // 0.625, for example, the input is 0.5.
        float f3 = toast.interpolator.getInterpolation(Math.max(f - 0.25F, 0.0F) / 0.75F);
        // The duration value is used as a distance in pixels here, not as a time.
        int ty = (int) (f3 * (float) duration);
        toast.toastView.setAlpha(f1);
        toast.toastView.setScaleX(f2);
        toast.toastView.setScaleY(f2);
        toast.toastView.setTranslationY(-ty);
    }
}
