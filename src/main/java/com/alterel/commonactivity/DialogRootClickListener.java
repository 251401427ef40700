/*
 * Dismisses a SettingOptionDlg when the clicked view carries the root_layout id; clicks reported
 * for a view with any other id are ignored.
 */
package com.alterel.commonactivity;

import android.view.View;

import com.alterel.lite.R;

class DialogRootClickListener implements View.OnClickListener {
        
    final SettingOptionDlg dialog;
    
    DialogRootClickListener(SettingOptionDlg dlg) {
        this.dialog = dlg;
    }
    
    @Override
    public void onClick(View view) {
        if (R.id.root_layout == view.getId()) {
            dialog.dismiss(); 
        }   
    }
        
}
