/*
 * Listens for check-state changes on a compound button and only prints the new state to standard
 * output, prefixed with "SSSS=".
 */
package com.alterel.ui.app;

import android.widget.CompoundButton;

class ApkCheckChangeListener implements android.widget.CompoundButton.OnCheckedChangeListener {
    final ApkExpandableListAdaptor adaptor;

    ApkCheckChangeListener(ApkExpandableListAdaptor adaptor) {
        this.adaptor = adaptor;
    }

    public void onCheckedChanged(CompoundButton compoundbutton, boolean flag) {
        System.out.println((new StringBuilder("SSSS=")).append(flag).toString());
    }
}
