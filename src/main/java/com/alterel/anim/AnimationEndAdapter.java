/*
 * An AnimationListener base where start and repeat do nothing and subclasses must implement
 * onAnimationEnd.
 */
package com.alterel.anim;

import android.view.animation.Animation;

/**
 * An animation listener for code that only acts when the animation ends; start and repeat do
 * nothing.
 */
public abstract class AnimationEndAdapter implements Animation.AnimationListener {

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public abstract void onAnimationEnd(Animation animation);
}
