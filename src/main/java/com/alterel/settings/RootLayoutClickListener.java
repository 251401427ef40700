/*
 * Dismisses the multi-option dialog only when the clicked view has the root_layout id; clicks on
 * other views do nothing.
 */
package com.alterel.settings;

import android.view.View;

import com.alterel.lite.R;

class RootLayoutClickListener implements View.OnClickListener {
    final SettingMultiOptionDlg dialog;
    
    RootLayoutClickListener(SettingMultiOptionDlg _dialog) {
        dialog = _dialog;
    }
    
    public void onClick(View v) {
        if (R.id.root_layout == v.getId()) {
            dialog.dismiss();
        }
    }
}
