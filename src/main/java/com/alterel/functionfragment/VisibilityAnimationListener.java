/*
 * When built with visible true, shows the scan path and progress views as the animation starts and
 * clears their animations at its end. With visible false, every callback does nothing.
 */
package com.alterel.functionfragment;

import android.view.View;
import android.view.animation.Animation;

/** 
 * Animation listener to show the progress views
 *
 */
class VisibilityAnimationListener implements Animation.AnimationListener {
    final boolean visible;
    final JunkStandardFragment fragment;
    
    VisibilityAnimationListener(JunkStandardFragment fragment, boolean visible ){
        this.fragment = fragment;
        this.visible = visible; 
    }

    public void onAnimationStart(Animation animation) {
    	if( visible ){        		
           	fragment.scanPathLayout.setVisibility(View.VISIBLE);
            fragment.scanProgress.setVisibility(View.VISIBLE);		    
            // The bottom button and its background stay hidden while a result is showing.
            if( !fragment.resultShowing ) {
                fragment.bottomButton.setVisibility(View.VISIBLE);
                fragment.bottomButtonBg.setVisibility(View.VISIBLE);
            }
    	}
    }

    public void onAnimationRepeat(Animation animation) {
    }

    public void onAnimationEnd(Animation animation) {
    	if( visible ){
    		// Only the progress and path animations are cleared here; the bottom views keep
    		// theirs.
    		fragment.scanProgress.clearAnimation();
    		fragment.scanPathLayout.clearAnimation();
    	}
    }
}
