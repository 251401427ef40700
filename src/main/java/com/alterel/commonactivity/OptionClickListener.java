/*
 * Handles a tap on one option: clearCheck reports -1 to OptionCheckedListener, check then reports
 * the tapped id so its tag is stored and passed on, and the dialog closes.
 */
package com.alterel.commonactivity;

import android.view.View;
import android.widget.RadioButton;

class OptionClickListener implements View.OnClickListener {
    
    final SettingOptionDlg dialog;
    
    OptionClickListener(SettingOptionDlg dlg) {
        this.dialog = dlg;
    }
    
    @Override
    public void onClick(View v) {
        dialog.optionGroup.clearCheck();
        ((RadioButton) v).setChecked(true);
        dialog.optionGroup.check(v.getId());
        dialog.dismiss();
    }

}
