/*
 * First step of the boost animation chain on GameManagerActivity. When the static rock's animation
 * ends, it hides that view and slides the animated rock and the cloud up over 500 ms each, from
 * headerHeight below their layout position. The cloud's slide hands off to TransitionAnimListener,
 * which goes on using this listener's activity and drawable fields; the rock's slide ends in
 * BoostSlideInListener, which does nothing. headerHeight is meant to be measured already; while it
 * is 0, both slides start at their final position and show no movement.
 */
package com.alterel.functionactivity;

import com.alterel.anim.AnimationEndAdapter;
import android.graphics.drawable.TransitionDrawable;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.View;

class BoostAnimListener
    implements android.view.animation.Animation.AnimationListener
{

    BoostAnimListener(GameManagerActivity activity, TransitionDrawable drawable)
    {
                    this.activity = activity;
        this.drawable = drawable;
    }

    public void onAnimationEnd(Animation animation)
    {
        // clearAnimation drops any fill-after transform, so the view is also set to GONE to keep
        // it from reappearing at its layout position.
        activity.rockStatic.clearAnimation();
        activity.rockStatic.setVisibility(View.GONE);
        // The view moves from headerHeight pixels below its place to offset 0, and fill-after
        // keeps it there.
        TranslateAnimation translateanimation = new TranslateAnimation(0.0F, 0.0F, activity.headerHeight, 0.0F);
        translateanimation.setFillAfter(true);
        translateanimation.setDuration(500L);
        translateanimation.setAnimationListener(new BoostSlideInListener(this));
        activity.rockAnim.startAnimation(translateanimation);
        activity.rockAnim.setVisibility(View.VISIBLE);
        translateanimation = new TranslateAnimation(0.0F, 0.0F, activity.headerHeight, 0.0F);
        translateanimation.setFillAfter(true);
        translateanimation.setDuration(500L);
        translateanimation.setAnimationListener(new TransitionAnimListener(this));
        activity.cloudAnim.startAnimation(translateanimation);
        activity.cloudAnim.setVisibility(View.VISIBLE);
    }

    public void onAnimationRepeat(Animation animation)
    {
    }

    public void onAnimationStart(Animation animation)
    {
    }

       final GameManagerActivity activity;
       /**
        * Not read here; TransitionAnimListener resets it when the cloud slide ends.
        */
       final TransitionDrawable drawable;

    /** The flying rock has slid into place; the fade view's listener carries the chain on. */
    static class BoostSlideInListener extends AnimationEndAdapter
    {
        final BoostAnimListener parent;

        BoostSlideInListener(BoostAnimListener parent)
        {
            this.parent = parent;
        }

        public void onAnimationEnd(Animation animation)
        {
        }
    }
}
