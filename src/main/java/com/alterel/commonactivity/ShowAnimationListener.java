/*
 * Listener for a layout's show animation: it makes incomingView visible as the animation starts,
 * so the view is drawn while it animates in; repeat and end need no action.
 */
package com.alterel.commonactivity;

import android.view.View;
import android.view.animation.Animation;

class ShowAnimationListener implements Animation.AnimationListener {

    final ScanPathAndTipsShowLayout layout;
    
    ShowAnimationListener(ScanPathAndTipsShowLayout l) {
        this.layout = l;
    }
    
    @Override
    public void onAnimationStart(Animation animation) {
        layout.incomingView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
    }

}
