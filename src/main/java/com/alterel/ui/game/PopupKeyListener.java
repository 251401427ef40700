/*
 * Consumes MENU and BACK key-down events, dismissing the adapter's popup first if it is showing;
 * every other key or action returns false so normal key handling continues.
 */
package com.alterel.ui.game;

import android.view.KeyEvent;
import android.view.View;

class PopupKeyListener implements View.OnKeyListener
{

    @Override
    public boolean onKey(View view, int i, KeyEvent keyevent)
    {
    	boolean bHit = false;
        // Only ACTION_DOWN is matched, so the matching key-up of MENU or BACK is not consumed.
        if (i == KeyEvent.KEYCODE_MENU && keyevent.getAction() == KeyEvent.ACTION_DOWN ||
            i == KeyEvent.KEYCODE_BACK && keyevent.getAction() == KeyEvent.ACTION_DOWN){
            if (adapter.popupWindow.isShowing()){
            	adapter.popupWindow.dismiss();
            }
            bHit = true;
        }
        return bHit;
    }

    PopupKeyListener(GameGridAdapter adapter)
    {
    	this.adapter = adapter;
    }

    final GameGridAdapter adapter;
}
