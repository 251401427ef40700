/*
 * Static helpers that start fade-out animations on a view and keep the end state on screen
 * afterwards. A null view is ignored, and its listener is then never called.
 */
package com.alterel.autostarts.ui;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;

public class AnimationHelper {
    public static void fadeScaleOut(final View view, final long duration, final Animation.AnimationListener listener) {
        if (null != view) {
            // One interpolator is shared by the alpha and scale parts. The set's duration applies
            // to both children. The listener goes on the set, not on the inner alpha animation.
            final AnimationSet animationSet = new AnimationSet(true);
            animationSet.addAnimation(createAlphaAnimation(1.0f, 0.0f, duration, null));
            // Shrinks the view to zero around its own center, at 0.5 of its width and height.
            animationSet.addAnimation(new ScaleAnimation(1.0f, 0.0f, 1.0f, 0.0f, Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f));
            animationSet.setDuration(duration);
            animationSet.setAnimationListener(listener);
            // Keeps the final transparent, zero-scale state drawn after the animation ends.
            animationSet.setFillAfter(true);

            view.startAnimation(animationSet);
        }
    }

    public static void fadeOut(final View view, final long duration, final float fromAlpha, final float toAlpha, final Animation.AnimationListener listener) {
        if (null != view) {
            view.startAnimation(createAlphaAnimation(fromAlpha, toAlpha, duration, listener));
        }
    }

    private static AlphaAnimation createAlphaAnimation(final float fromAlpha, final float toAlpha, final long duration,
            final Animation.AnimationListener listener) {
        final AlphaAnimation anim = new AlphaAnimation(fromAlpha, toAlpha);
        anim.setDuration(duration);
        anim.setAnimationListener(listener);
        anim.setFillAfter(true);

        return anim;
    }
}
