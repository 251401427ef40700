/*
 * Dismisses the adapter's popup when it exists and is showing, and returns true for every touch,
 * so the event is always consumed and never reaches the view's other handlers.
 */
package com.alterel.ui.game;

import android.view.MotionEvent;
import android.view.View;

class DismissPopupTouchListener implements View.OnTouchListener
{

    @Override
    public boolean onTouch(View view, MotionEvent motionevent)
    {
        if (adapter.popupWindow != null && adapter.popupWindow.isShowing()){
        	adapter.popupWindow.dismiss();
        }
        return true;
    }

    DismissPopupTouchListener(GameGridAdapter adapter)
    {
    	this.adapter = adapter;
    }

    final GameGridAdapter adapter;
}
