/*
 * Closes a SettingOptionDlg on a Back key press, then checks again the option at the dialog's
 * checkedIndex, which selectByTag recorded. Only the Back key-down event is consumed; other keys
 * and the Back release pass through.
 */
package com.alterel.commonactivity;

import android.view.KeyEvent;
import android.view.View;

class DialogKeyListener implements View.OnKeyListener {
    
    final SettingOptionDlg dialog;
    
    DialogKeyListener(SettingOptionDlg dlg) {
        this.dialog = dlg;
    }
    
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if( keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN ) {
            dialog.dismiss();
            dialog.optionGroup.check(dialog.checkedIndex);
            return true;
        }
        return false;
    }

}
