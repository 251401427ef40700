/*
 * On a dialog cancel, its sole effect is a button-type-8 click report; it neither stops a scan nor
 * changes the fragment.
 */
package com.alterel.functionfragment;

import android.content.DialogInterface;

class ScanCancelListener implements DialogInterface.OnCancelListener {
    final JunkStandardFragment fragment;
    
    ScanCancelListener(JunkStandardFragment f) {
        fragment = f;
    }
    
    @Override
    public void onCancel(DialogInterface dialog) {
        JunkButtonStats.reportButtonClick(true, JunkButtonStats.BUTTON_TYPE_8);
    }
}
