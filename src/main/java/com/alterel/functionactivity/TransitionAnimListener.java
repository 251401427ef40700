/*
 * Second step of the boost animation, run when the cloud has slid in. It hides the cloud, resets
 * the drawable passed to BoostAnimListener, and sets a midGradientColors background. It then
 * starts two 500 ms animations: the cloud fading to half alpha, and the rock accelerating upward
 * while a boosted TransitionDrawable runs a 1000 ms transition as the new background. When the
 * rock's flight ends, TransitionFadeListener takes over with that drawable.
 */
package com.alterel.functionactivity;

import com.alterel.anim.AnimationEndAdapter;
import android.graphics.drawable.TransitionDrawable;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.View;

class TransitionAnimListener
    implements android.view.animation.Animation.AnimationListener
{


    TransitionAnimListener(BoostAnimListener parent)
    {
                    this.parent = parent;
    }

          final BoostAnimListener parent;

           public void onAnimationEnd(Animation animation)
               {
                   parent.activity.cloudAnim.clearAnimation();
                   parent.activity.cloudAnim.setVisibility(View.GONE);
                   // resetTransition returns the drawable to its first layer.
                   parent.drawable.resetTransition();
        parent.activity.parentView.setBackgroundDrawable(parent.activity.createGradientDrawable(parent.activity.midGradientColors));
                   animation = new AlphaAnimation(1.0F, 0.5F);
                   animation.setDuration(500L);
                   animation.setFillAfter(true);
                   animation.setAnimationListener(new FadeHalfListener(this));
                   parent.activity.cloudAnim.startAnimation(animation);
        // Ends 20 pixels beyond the container height above the start, which takes the rock out of
        // the header; with containerHeight 240 it moves to -260.
        animation = new TranslateAnimation(0.0F, 0.0F, 0.0F, -parent.activity.containerHeight - 20);
                   animation.setFillAfter(true);
                   animation.setInterpolator(new AccelerateInterpolator());
                   animation.setDuration(500L);
        TransitionDrawable transitiondrawable = parent.activity.createBoostedDrawable();
        parent.activity.parentView.setBackgroundDrawable(transitiondrawable);
                   animation.setAnimationListener(new TransitionFadeListener(this, transitiondrawable));
                   parent.activity.rockAnim.startAnimation(animation);
                   // The 1000 ms crossfade is still running when the 500 ms flight ends and
                   // TransitionFadeListener starts.
                   transitiondrawable.startTransition(1000);
               }

           public void onAnimationRepeat(Animation animation)
               {
               }

           public void onAnimationStart(Animation animation)
               {
               }

    /** The cloud stays at half alpha (fill-after); nothing follows from it. */
    static class FadeHalfListener extends AnimationEndAdapter
    {
        final TransitionAnimListener parent;

        FadeHalfListener(TransitionAnimListener parent)
        {
            this.parent = parent;
        }

        public void onAnimationEnd(Animation animation)
        {
        }
    }
}
