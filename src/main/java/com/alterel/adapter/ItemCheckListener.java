/*
 * Copies a row checkbox's state into its entry after the click has toggled it. It then rebinds the
 * list and refreshes the activity's button text.
 */
package com.alterel.adapter;

import android.view.View;
import android.widget.CheckBox;

import com.alterel.model.AppPackageInfo;

class ItemCheckListener implements View.OnClickListener {

    final AppMovementAdapter adapter;
    final AppPackageInfo entry;
    
    ItemCheckListener(AppMovementAdapter adapter, AppPackageInfo entry) {
        this.adapter = adapter;
        this.entry = entry;
    }
    
    @Override
    public void onClick(View v) {
        CheckBox box = (CheckBox) v;
        this.entry.selected = box.isChecked();
        this.adapter.notifyDataSetChanged();
        this.adapter.refreshActivity();
    }
}
