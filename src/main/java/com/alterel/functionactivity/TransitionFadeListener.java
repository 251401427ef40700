package com.alterel.functionactivity;

import android.graphics.drawable.TransitionDrawable;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

class TransitionFadeListener
    implements android.view.animation.Animation.AnimationListener
{

    TransitionFadeListener(TransitionAnimListener transitionanimlistener, TransitionDrawable transitiondrawable)
    {
                    parent = transitionanimlistener;
        drawable = transitiondrawable;
    }

          final TransitionAnimListener parent;
          final TransitionDrawable drawable;

           /**
            * Final step: results appear and the game grid switches to its boosted state.
            */
           public void onAnimationEnd(Animation animation)
               {
                   parent.parent.activity.flyingView.clearAnimation();
                   parent.parent.activity.flyingView.setVisibility(8);
                   animation = new AlphaAnimation(0.0F, 1.0F);
                   animation.setFillAfter(true);
                   animation.setDuration(500L);
                   animation.setAnimationListener(new ResultFadeInListener(this));
                   // The title fade carries the ResetTransitionListener instead; this second
                   // animation is never started.
                   parent.parent.activity.resultTitle.startAnimation(animation);
                   parent.parent.activity.showResult();
                   parent.parent.activity.resultPanel.setVisibility(0);
                   animation = new AlphaAnimation(0.0F, 1.0F);
                   animation.setFillAfter(true);
                   animation.setDuration(500L);
                   animation.setAnimationListener(new ResetTransitionListener(this));
                   parent.parent.activity.setBoostTipVisible(false);
                   // The button is disabled so a second boost cannot start during the result view.
                   parent.parent.activity.boostButton.setEnabled(false);
                   // The adapter may not exist yet; the grid is refreshed only if it does.
                   if(parent.parent.activity.gridAdapter != null)
                   {
                       parent.parent.activity.gridAdapter.setBoostDone(true);
                       parent.parent.activity.gridAdapter.updateData(parent.parent.activity.gameList);
                   }
                   parent.parent.activity.finishBoost();
               }

           public void onAnimationRepeat(Animation animation)
               {
               }

           public void onAnimationStart(Animation animation)
               {
               }
}
