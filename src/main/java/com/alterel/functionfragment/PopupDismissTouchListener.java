/*
 * Dismisses the fragment's bubble popup when it exists and is showing. It always returns true, so
 * every touch on the view is consumed.
 */
package com.alterel.functionfragment;

import android.view.MotionEvent;
import android.view.View;

class PopupDismissTouchListener implements View.OnTouchListener {
    final JunkStandardFragment fragment;
    
    PopupDismissTouchListener(JunkStandardFragment f) {
        fragment = f;
    }
    
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if(fragment.bubblePopup != null && fragment.bubblePopup.isShowing()){
        	fragment.bubblePopup.dismiss();
        }
        return true;
    }
}
