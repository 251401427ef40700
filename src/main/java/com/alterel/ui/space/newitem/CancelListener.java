/*
 * Reports a BUTTON_TYPE_8 click, with false as the first argument, whenever a dialog is cancelled,
 * for example by the back key; AdapterEventListener sends the same report for event id 5.
 */
package com.alterel.ui.space.newitem;

import android.content.DialogInterface;

import com.alterel.functionfragment.JunkButtonStats;

class CancelListener implements DialogInterface.OnCancelListener {
    final SpaceBigFileAdapter adapter;

    CancelListener(SpaceBigFileAdapter _adapter) {
        adapter = _adapter;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        JunkButtonStats.reportButtonClick(false, JunkButtonStats.BUTTON_TYPE_8);
    }
}
