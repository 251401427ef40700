/*
 * Listens to the result list's layout animation. At the start it clears the list background
 * animation once using bottomFlag. At the end it marks the system scan finished and reads the
 * engine status, and if that status is 2 it prepares the finish and posts code 42 to the
 * fragment's uiHandler.
 */
package com.alterel.functionfragment;

import android.view.animation.Animation;

/**
 * Layout animation listener for the result list shown when scanning finishes.
 */
class LayoutAnimationEndListener implements Animation.AnimationListener {        
    final JunkStandardFragmentHandler handler;
    
    LayoutAnimationEndListener(JunkStandardFragmentHandler handler) {
        this.handler = handler;
    }

    public void onAnimationStart(Animation animation) {
        if (handler.fragment.bottomFlag) {
            handler.fragment.junkListBg.clearAnimation();
            handler.fragment.bottomFlag = false;
        }
    }

    public void onAnimationRepeat(Animation animation) {                    
    }

    public void onAnimationEnd(Animation animation) {
        handler.fragment.isSystemScanFinish = true;
        handler.fragment.scanState = this.handler.fragment.junkEngine.getEngineStatus();

        if (2 == handler.fragment.scanState) {
            // prepareScanFinish runs before the message is posted, so it has already run by the
            // time code 42 is handled.
            handler.fragment.prepareScanFinish();
        	handler.fragment.uiHandler.sendEmptyMessage(42);
        }
    }
}
