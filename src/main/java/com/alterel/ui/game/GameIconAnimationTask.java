/*
 * Starts a staggered disappearing animation on every view in the list, each icon shrinking about
 * its own centre while fading out, and attaches a listener that advances the owner's progress as
 * each animation ends.
 */
package com.alterel.ui.game;

import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;

import java.util.List;

/**
 * 播放图标响应动画
 *
 */
class GameIconAnimationTask implements Runnable {
    final AutoStartProblem owner;
    final List items;
    GameIconAnimationTask(AutoStartProblem owner, List list) {
        this.owner = owner;
        this.items = list;
    }
    @Override
    public void run() {
        for (int index = 0; index < items.size(); ++index) {
            // Passing false keeps each child's own interpolator, linear for the scale and
            // accelerate-decelerate for the fade.
            AnimationSet animationSet = new AnimationSet(false);
            AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
            ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 0.0f, 1.0f, 0.0f,
                    ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
            scaleAnimation.setInterpolator(new LinearInterpolator());
            alphaAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
            // fillAfter leaves each icon at zero size and alpha after its 250 ms run instead of
            // snapping back.
            animationSet.setFillAfter(true);
            animationSet.setDuration(250);
            // Offsets grow by 120 ms per index, so three icons start at 0, 120 and 240 ms and
            // finish at 250, 370 and 490 ms.
            animationSet.setStartOffset(index * 120);
            animationSet.addAnimation(scaleAnimation);
            animationSet.addAnimation(alphaAnimation);
            ((View)items.get(index)).startAnimation(animationSet);
            animationSet.setAnimationListener(new GameIconAnimationListener(this));
        }
    }
}
