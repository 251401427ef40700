/*
 * Click handler whose only effect is dismissing the given dialog. It calls no action listener, and
 * the owner it stores is never read.
 */
package com.alterel.ui.process;

import android.view.View;

import com.alterel.ui.dialog.DialogBuilder;

class DialogDismissClickListener implements View.OnClickListener {
    final ProcessDialogController owner;
    final DialogBuilder dialog;

    DialogDismissClickListener(ProcessDialogController owner, DialogBuilder dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        this.dialog.dismiss();
    }
}
