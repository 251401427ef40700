/*
 * Dialog button listener that ignores the click, so pressing the button only lets the dialog
 * close; it keeps the adapter it was built with but does not use it on click.
 */
package com.alterel.functionactivity;

import android.content.DialogInterface;

import com.alterel.functionactivity.SpaceManagerActivity.ListDataAdapter;

/**
 * dialog click listener that does nothing
 *
 *
 */
class EmptyDialogClickListener implements DialogInterface.OnClickListener {
    final ListDataAdapter adapter;
    
    EmptyDialogClickListener(final ListDataAdapter adapter) {
        this.adapter = adapter;
    }
    
    public void onClick(final DialogInterface dialog, final int which) {
        ;
    }
    
}
