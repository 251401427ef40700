/*
 * Dismisses the multi-option dialog on a back key press, consuming only that event; any other key
 * or action is returned unhandled.
 */
package com.alterel.settings;

import android.view.KeyEvent;
import android.view.View;

class DialogKeyListener implements View.OnKeyListener {
    final SettingMultiOptionDlg dialog;
    
    DialogKeyListener(SettingMultiOptionDlg _dialog) {
        dialog = _dialog;
    }
    
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        boolean stopEvent = false;
        // Only ACTION_DOWN is matched, so one back press dismisses once and its key-up passes
        // through.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            dialog.dismiss();
            stopEvent = true;
        }
        return stopEvent;
    }
}
