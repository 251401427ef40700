/*
 * Last step of the boost animation, run when the rock's fly-out ends. It hides the rock and fades
 * in the intro text over 500 ms. It also switches the activity to its finished state, shows the
 * flipper, hides the boost tip and disables the clean button. Finally it refreshes the grid with
 * boostList when an adapter exists, and shows the success tip. It keeps the boosted
 * TransitionDrawable for ResetTransitionListener.
 */
package com.alterel.functionactivity;

import com.alterel.anim.AnimationEndAdapter;
import android.graphics.drawable.TransitionDrawable;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.View;

class TransitionFadeListener
    implements android.view.animation.Animation.AnimationListener
{

    TransitionFadeListener(TransitionAnimListener parent, TransitionDrawable drawable)
    {
                    this.parent = parent;
        this.drawable = drawable;
    }

          final TransitionAnimListener parent;
          final TransitionDrawable drawable;

           public void onAnimationEnd(Animation animation)
               {
                   // clearAnimation drops the fill-after offset, so the rock is set to GONE at
                   // once to keep it from reappearing at its layout position.
                   parent.parent.activity.rockAnim.clearAnimation();
                   parent.parent.activity.rockAnim.setVisibility(View.GONE);
                   animation = new AlphaAnimation(0.0F, 1.0F);
                   animation.setFillAfter(true);
                   animation.setDuration(500L);
                   animation.setAnimationListener(new ResultFadeInListener(this));
                   parent.parent.activity.boostIntroText.startAnimation(animation);
                   // Called as the text fade starts, not when it ends.
                   parent.parent.activity.updateFinishState(true);
                   parent.parent.activity.flipper.setVisibility(View.VISIBLE);
                   animation = new AlphaAnimation(0.0F, 1.0F);
                   animation.setFillAfter(true);
                   animation.setDuration(500L);
                   animation.setAnimationListener(new ResetTransitionListener(this));
                   parent.parent.activity.setBoostTipVisible(false);
                   parent.parent.activity.cleanButton.setEnabled(false);
                   // The grid is updated only if GameManagerHandler has already created the
                   // adapter while handling message 1.
                   if(parent.parent.activity.gridAdapter != null)
                   {
                       parent.parent.activity.gridAdapter.refresh(true);
                       parent.parent.activity.gridAdapter.setItems(parent.parent.activity.boostList);
                   }
                   parent.parent.activity.showSuccessTip();
               }

           public void onAnimationRepeat(Animation animation)
               {
               }

           public void onAnimationStart(Animation animation)
               {
               }

    /** The result text has faded in (fill-after); the boosted state is already shown. */
    static class ResultFadeInListener extends AnimationEndAdapter
    {
        final TransitionFadeListener parent;

        ResultFadeInListener(TransitionFadeListener parent)
        {
            this.parent = parent;
        }

        public void onAnimationEnd(Animation animation)
        {
        }
    }
}
