/*
 * Flips selection for the whole group based on the model, not the checkbox. For example, 2 of 3
 * selected gives isAllChecked false, so all become selected.
 */
package com.alterel.adapter;

import android.view.View;

class SelectAllClickListener implements View.OnClickListener {

    final AppMovementAdapter adapter;
    
    SelectAllClickListener(AppMovementAdapter adapter) {
        this.adapter = adapter;
    }
    
    @Override
    public void onClick(View v) {
        boolean result = this.adapter.isAllChecked();
        this.adapter.setAllChecked(!result);
        this.adapter.refreshActivity();
    }
}
