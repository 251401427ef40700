package com.alterel.ui.dialog.item;

import android.view.View;

/**
 * Hands a click on the negative button to the listener the button bar was given.
 */
class NegativeButtonListener implements View.OnClickListener {

    final ButtonBarItem item;

    NegativeButtonListener(ButtonBarItem item) {
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        if (item.negativeListener != null) {
            item.negativeListener.onClick(v);
        }
    }
}
