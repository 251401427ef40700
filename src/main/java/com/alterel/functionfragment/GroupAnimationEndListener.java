/*
 * Listens to the group list's layout animation set up by the handler. At the start it clears the
 * list background animation once, and at the end it shows pending tips, restores list touch and
 * sets button state 1.
 */
package com.alterel.functionfragment;

import android.view.animation.Animation;

/** 
 *  Layout animation listener for the group list set up on init.
 */
class GroupAnimationEndListener implements Animation.AnimationListener {        
    final JunkStandardFragmentHandler handler;
    
    GroupAnimationEndListener(JunkStandardFragmentHandler handler) {
        this.handler = handler;
    }
    
    public void onAnimationStart(Animation animation) {
        // The handler sets bottomFlag just before starting the animation, so the clear happens
        // only on the first start after that.
        if (handler.fragment.bottomFlag) {
            handler.fragment.junkListBg.clearAnimation();
            handler.fragment.bottomFlag = false;
        }
    }

    public void onAnimationRepeat(Animation animation) {                    
    }

    public void onAnimationEnd(Animation animation) {
        handler.fragment.showPendingTips();
        // Touch was turned off when the adapter was set, so it stays off for the whole slide-in.
        handler.fragment.listView.setTouchEventsEnabled(true);
        handler.fragment.setButtonState( 1 );
    }
}
