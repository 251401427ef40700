/*
 * Forwards a tap on the group header layout to the checkbox at child index 0 through performClick,
 * so SelectAllClickListener runs. That first child must be the checkbox.
 */
package com.alterel.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;

class GroupCheckToggleListener implements View.OnClickListener {

    final AppMovementAdapter adapter;
    
    GroupCheckToggleListener(AppMovementAdapter adapter) {
        this.adapter = adapter;
    }
    
    @Override
    public void onClick(View v) {
        RelativeLayout layout = (RelativeLayout) v;
        CheckBox cb = (CheckBox) layout.getChildAt(0);
        cb.performClick();
    }
}
