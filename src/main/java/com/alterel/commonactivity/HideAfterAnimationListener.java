/*
 * Listener for a layout's hide animation: it sets the layout's animating flag while the animation
 * runs and, once it ends, clears the flag and sets outgoingView to GONE so it no longer takes up
 * space.
 */
package com.alterel.commonactivity;

import android.view.View;
import android.view.animation.Animation;

class HideAfterAnimationListener implements Animation.AnimationListener {

    final ScanPathAndTipsShowLayout layout;
    
    HideAfterAnimationListener(ScanPathAndTipsShowLayout l) {
        this.layout = l;
    }
    
    @Override
    public void onAnimationStart(Animation animation) {
        layout.animating = true;
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        layout.animating = false;
        layout.outgoingView.setVisibility(View.GONE);     // 设置隐藏
    }

}
