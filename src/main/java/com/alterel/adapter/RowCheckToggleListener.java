/*
 * Forwards a tap on an app row's container to the checkbox at child index 0, so ItemCheckListener
 * runs as if the checkbox itself had been tapped.
 */
package com.alterel.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;

class RowCheckToggleListener implements View.OnClickListener {

    final AppMovementAdapter adapter;
    
    RowCheckToggleListener(AppMovementAdapter adapter) {
        this.adapter = adapter;
    }
    
    @Override
    public void onClick(View v) {
        RelativeLayout layout = (RelativeLayout) v;
        CheckBox cb = (CheckBox) layout.getChildAt(0);
        cb.performClick();
    }
}
