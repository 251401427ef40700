/*
 * Closes the fragment's bubble popup when the back key goes down while the popup is showing. It
 * reports the key as consumed only in that case, so other back handling still runs otherwise.
 */
package com.alterel.functionfragment;

import android.view.KeyEvent;
import android.view.View;

/**
 * Dismisses the bubble popup on the back key.
 */
class DismissDialogKeyListener implements View.OnKeyListener {
    final JunkStandardFragment fragment;

    DismissDialogKeyListener(JunkStandardFragment fragment) {
        this.fragment = fragment;
    }

    public boolean onKey(View v, int keyCode, KeyEvent event) {
        boolean handled = false;
        // Only ACTION_DOWN is checked, so the matching ACTION_UP falls through unhandled.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN ) { 
            if( fragment.bubblePopup != null && fragment.bubblePopup.isShowing() ) {
                fragment.bubblePopup.dismiss();
                handled = true;
            }
        }
        return handled;
    }
}
