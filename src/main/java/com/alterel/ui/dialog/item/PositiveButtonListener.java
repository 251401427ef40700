package com.alterel.ui.dialog.item;

import android.view.KeyEvent;
import android.view.View;

/**
 * Hands a click on the positive button to the listener the button bar was given, then closes the
 * window as its back key does.
 */
class PositiveButtonListener implements View.OnClickListener {

    final ButtonBarItem item;

    PositiveButtonListener(ButtonBarItem item) {
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        if (item.positiveListener != null) {
            item.positiveListener.onClick(v);
        }
        item.dispatchKeyToParent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }
}
