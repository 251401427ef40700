package com.alterel.functionactivity;

import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

class LayoutPreDrawListener
    implements android.view.ViewTreeObserver.OnPreDrawListener
{

    LayoutPreDrawListener(GameManagerActivity gamemanageractivity, View view, int i, View view1) {
                    activity = gamemanageractivity;
        v = view;
        hh = i;
                    recordView = view1;
    }

       final GameManagerActivity activity;
          final View v;
          final int hh;
          final View recordView;

       // Sizes the header container once the measured view height is known
       public boolean onPreDraw()
       {
           // headerHeight works as a run-once flag: it is 0 only until the first measured pass.
           if(activity.headerHeight == 0)
           {
               activity.headerHeight = v.getHeight();
               RelativeLayout.LayoutParams layoutparams = (RelativeLayout.LayoutParams)activity.topViewLayout.getLayoutParams();
               // For a measured height of 200 and hh 40 the container height is 240, which
               // TransitionAnimListener uses for the fly-out distance.
               layoutparams.height = activity.headerHeight + hh;
               activity.containerHeight = layoutparams.height;
               activity.topViewLayout.setLayoutParams(layoutparams);
               activity.topViewLayout.removeAllViews();
               activity.topViewLayout.addView(recordView);
           }
           // Returning true lets every draw pass go ahead.
           return true;
       }
}
