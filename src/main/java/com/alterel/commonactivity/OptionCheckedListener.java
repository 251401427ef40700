/*
 * Keeps a SettingOptionDlg in step with its radio group: a cleared selection unchecks every
 * button, and a new selection checks the chosen button, records its id and tag in the dialog and
 * passes the tag to selectListener.
 */
package com.alterel.commonactivity;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

class OptionCheckedListener implements RadioGroup.OnCheckedChangeListener {
    
    final SettingOptionDlg dialog;
    
    OptionCheckedListener(SettingOptionDlg dlg) {
        this.dialog = dlg;
    }
    
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (-1==checkedId) {
            for (int i=0; i<group.getChildCount(); i++) {
                // Buttons are looked up by loop index because addOption gives each button an id
                // equal to its insertion order.
                View view = group.findViewById(i);
                if (view!=null && view instanceof RadioButton) {
                    RadioButton button = (RadioButton) view;
                    button.setChecked(false);
                }
            }
        } else {
            View view = group.findViewById(checkedId);
            if (view!=null && view instanceof RadioButton) {
                RadioButton button = (RadioButton) view;
                button.setChecked(true);
                dialog.checkedId = button.getId();
                // A button with no tag updates checkedId only; selectedValue and the listener are
                // left alone.
                if ( null==button.getTag() ) return;
                dialog.selectedValue = (Integer) button.getTag();
                if (dialog.selectListener!=null) 
                    dialog.selectListener.onOptionSelected(dialog.selectedValue);
            }
        }
    }

}
