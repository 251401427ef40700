/*
 * Animates a view away. slideOut moves it left by its parent's full width over 300 ms, and
 * expandHeight animates its height from the starting height down to 1 over 200 ms.
 * HeightAnimatorListener applies each height; LayoutReadyListener calls the onLayoutReady hook
 * once a layout shows height 1, and subclasses override that hook.
 */
package com.alterel.ui.app;

import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;

import com.nineoldandroids.animation.ValueAnimator;

public class ViewSlideHelper{

    View target;
    private int initialHeight;
    public ViewSlideHelper(View target){
        this.target = target;
        // Read once here; a view not yet laid out reports 0, which then becomes the height
        // animation's start value.
        initialHeight = this.target.getHeight();
        ViewTreeObserver.OnGlobalLayoutListener listener = new LayoutReadyListener(this);
        this.target.getViewTreeObserver().addOnGlobalLayoutListener(listener);
    }

    protected void onLayoutReady(){

    }

    public void slideOut(){
        startSlideOut();
    }

    private void startSlideOut(){
        TranslateAnimation anim = new TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_PARENT,
                0f,
                TranslateAnimation.RELATIVE_TO_PARENT,
                -1f,
                TranslateAnimation.RELATIVE_TO_PARENT,
                0f,
                TranslateAnimation.RELATIVE_TO_PARENT,
                0f
        );

        anim.setDuration(300);
        anim.setFillEnabled(true);
        // Fill-after keeps the view drawn at its slid-out position once the animation ends,
        // instead of snapping back.
        anim.setFillAfter(true);
        anim.setFillBefore(true);
        anim.setAnimationListener(new SlideOutListener(this));
        target.startAnimation(anim);
    }

    final void expandHeight(){
        ValueAnimator anim = new ValueAnimator();
        anim.setIntValues(new int[]{initialHeight, 1});
        anim.setDuration(200L);
        LinearInterpolator li = new LinearInterpolator();
        anim.setInterpolator(li);
        anim.addUpdateListener(new HeightAnimatorListener(this));
        anim.start();
    }
}
