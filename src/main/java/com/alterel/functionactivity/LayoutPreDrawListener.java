package com.alterel.functionactivity;

import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

class LayoutPreDrawListener
    implements android.view.ViewTreeObserver.OnPreDrawListener
{

    LayoutPreDrawListener(GameManagerActivity activity, View topView, int titleHeight, View recordView) {
                    this.activity = activity;
        this.topView = topView;
        this.titleHeight = titleHeight;
                    this.recordView = recordView;
    }

       final GameManagerActivity activity;
          final View topView;
          final int titleHeight;
          final View recordView;

       // Sizes the header container once the measured view height is known
       public boolean onPreDraw()
       {
           // headerHeight works as a run-once flag: it is 0 only until the first measured pass.
           if(activity.headerHeight == 0)
           {
               activity.headerHeight = topView.getHeight();
               RelativeLayout.LayoutParams layoutparams = (RelativeLayout.LayoutParams)activity.topViewLayout.getLayoutParams();
               // For a measured height of 200 and titleHeight 40 the container height is 240, which
               // TransitionAnimListener uses for the fly-out distance.
               layoutparams.height = activity.headerHeight + titleHeight;
               activity.containerHeight = layoutparams.height;
               activity.topViewLayout.setLayoutParams(layoutparams);
               activity.topViewLayout.removeAllViews();
               activity.topViewLayout.addView(recordView);
           }
           // Returning true lets every draw pass go ahead.
           return true;
       }
}
