/*
 * Flips the check state of the given CheckBoxItem by reading isChecked2 and writing its negation
 * through setChecked2, so each tap inverts the state once.
 */
package com.alterel.ui.process;

import android.view.View;

import com.alterel.ui.dialog.item.CheckBoxItem;

class CheckToggleClickListener implements View.OnClickListener {
    final ProcessDialogController owner;
    final CheckBoxItem checkable;

    CheckToggleClickListener(ProcessDialogController owner, CheckBoxItem checkable) {
        this.owner = owner;
        this.checkable = checkable;
    }

    @Override
    public void onClick(View view) {
        this.checkable.setChecked2(!this.checkable.isChecked2());
    }
}
