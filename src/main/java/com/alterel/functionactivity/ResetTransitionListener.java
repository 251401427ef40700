/*
 * When its animation ends, resets the TransitionDrawable held by TransitionFadeListener and gives
 * the activity's parentView a new background gradient built from bottomGradientColors. The
 * activity is reached through three parent links: TransitionFadeListener, TransitionAnimListener
 * and BoostAnimListener.
 */
package com.alterel.functionactivity;

import android.view.animation.Animation;

class ResetTransitionListener
    implements android.view.animation.Animation.AnimationListener
{

    ResetTransitionListener(TransitionFadeListener parent)
    {
                    this.parent = parent;
    }

          final TransitionFadeListener parent;

           public void onAnimationEnd(Animation animation)
               {
                   parent.drawable.resetTransition();
        parent.parent.parent.activity.parentView.setBackgroundDrawable(parent.parent.parent.activity.createGradientDrawable(parent.parent.parent.activity.bottomGradientColors));
               }

           public void onAnimationRepeat(Animation animation)
               {
               }

           public void onAnimationStart(Animation animation)
               {
               }
}
