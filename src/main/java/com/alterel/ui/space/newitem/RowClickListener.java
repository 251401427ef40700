/*
 * Forwards a row tap to the row's checkbox. The clicked view must be a RelativeLayout whose first
 * child is a CheckBox.
 */
package com.alterel.ui.space.newitem;

import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;

class RowClickListener implements View.OnClickListener {
    final SpaceBigFileAdapter adapter;
    RowClickListener(SpaceBigFileAdapter _adapter) {
        adapter = _adapter;
    }

    @Override
    public void onClick(View v) {
        ((CheckBox)((RelativeLayout)v).getChildAt(0)).performClick();
    }
}
