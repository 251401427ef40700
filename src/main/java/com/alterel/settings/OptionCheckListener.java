/*
 * Copies a checkbox's new checked state into its option item and, if the dialog has a listener,
 * reports the option key and new state to it.
 */
package com.alterel.settings;

import android.view.View;
import android.widget.CheckBox;

class OptionCheckListener implements View.OnClickListener {
    final OptionListAdapter adapter;
    final MultiOptionItem option;
    
    OptionCheckListener(OptionListAdapter _adapter, MultiOptionItem _option) {
        adapter = _adapter;
        option = _option;
    }
    
    public void onClick(View v) {
        option.checked = ((CheckBox)v).isChecked();
        if (adapter.dialog.listener != null) {
            adapter.dialog.listener.onOptionChanged(option.key, option.checked);
        }
    }
}
