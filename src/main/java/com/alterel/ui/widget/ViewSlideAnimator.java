/*
 * Hides a view in two stages. slideOut moves it left by one parent width over 500 ms, and collapse
 * then shrinks its height to zero over 250 ms. After the collapse the view is made GONE and passed
 * to the hidden callback.
 */
package com.alterel.ui.widget;

import android.annotation.TargetApi;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;

@TargetApi(11)
public class ViewSlideAnimator {

  private int width;
  private View view;
  private long slideDuration;
  private long collapseDuration;
  ViewHiddenCallback hiddenCallback;

  public ViewSlideAnimator(View view, ViewHiddenCallback hiddenCallback)
  {
    this.width = 1;
    this.slideDuration = 500;
    this.collapseDuration = 250;
    this.view = view;
    this.hiddenCallback = hiddenCallback;
  }

  public void slideOut(View view)
  {
    if (view != null)
    {
      if (this.width < 2)
      {
        this.width = this.view.getWidth();
      }
      // Type 2 is Animation.RELATIVE_TO_PARENT, so toX -1.0 shifts the view left by its parent's
      // full width, with no vertical movement.
      Animation anim = new TranslateAnimation(2, 0.0F, 2,
          -1.0F, 2, 0.0F, 2, 0.0F);

      anim.setDuration(this.slideDuration);
      anim.setAnimationListener(new ViewSlideAnimationListener(this, view));
      view.startAnimation(anim);
    }
  }

  final void collapse(View view)
  {
    ViewGroup.LayoutParams layoutParams = view.getLayoutParams();

    // Starts from the view's current height, and the update listener edits the view's own layout
    // params in place on each frame.
    com.nineoldandroids.animation.ValueAnimator animator = com.nineoldandroids.animation.ValueAnimator.ofInt(new int[] { view.getHeight(), 0 })
        .setDuration(this.collapseDuration);

    animator.setInterpolator(new LinearInterpolator());
    animator.addListener(new CollapseAnimatorListener(this, view));
    animator.addUpdateListener(new CollapseHeightUpdateListener(this, layoutParams, view));
    animator.start();
  }
}
