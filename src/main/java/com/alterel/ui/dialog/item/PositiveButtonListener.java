package com.alterel.ui.dialog.item;

import android.view.View;

/**
 * Hands a click on the positive button to the listener the button bar was given.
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
    }
}
