package com.alterel.functionactivity;

import android.content.DialogInterface;

import java.util.List;

/**
 * Confirming deletes every item the adapter reports as checked at the moment of the click.
 */
class UninstallConfirmListener2 implements DialogInterface.OnClickListener {
    final AppAPKActivity activity;

    UninstallConfirmListener2(AppAPKActivity appAPKActivity) {
        this.activity = appAPKActivity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        List items = this.activity.adapter.getCheckedItems();
        this.activity.deleteItems(items);
    }
}
