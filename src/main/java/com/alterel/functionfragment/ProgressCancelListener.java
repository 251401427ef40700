/*
 * On any dialog cancel, it only reports a button-type-8 click to JunkButtonStats and does not
 * touch the fragment.
 */
package com.alterel.functionfragment;

import android.content.DialogInterface;

class ProgressCancelListener implements DialogInterface.OnCancelListener {
    final JunkStandardFragment fragment;
    
    ProgressCancelListener(JunkStandardFragment f) {
        fragment = f;
    }
    
    @Override
    public void onCancel(DialogInterface dialog) {
        JunkButtonStats.reportButtonClick(true, JunkButtonStats.BUTTON_TYPE_8);
    }
}
