/*
 * Dialog click listener for the APK screen. It keeps the activity and, on a click, passes the
 * adapter's checked items to the activity's deleteItems. The button index is never read, so it
 * acts the same on whichever button it is attached to.
 */
package com.alterel.functionactivity;

import android.content.DialogInterface;

import java.util.List;

/**
 * Confirming deletes every item the adapter reports as checked at the moment of the click.
 */
class ApkDeleteConfirmListener implements DialogInterface.OnClickListener {
    final AppAPKActivity activity;

    ApkDeleteConfirmListener(AppAPKActivity appAPKActivity) {
        this.activity = appAPKActivity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // The list is read at click time, so changes made while the dialog was open count.
        List items = this.activity.adapter.getCheckedItems();
        this.activity.deleteItems(items);
    }
}
