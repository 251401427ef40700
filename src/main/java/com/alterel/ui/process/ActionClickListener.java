/*
 * Forwards a tap to the action listener's onConfirm, or does nothing when no listener was given;
 * unlike the dialog click handlers here, it dismisses nothing.
 */
package com.alterel.ui.process;

import android.view.View;

class ActionClickListener implements View.OnClickListener {
    final ProcessDialogController owner;
    final ProcessActionListener actions;

    ActionClickListener(ProcessDialogController owner, ProcessActionListener actions) {
        this.owner = owner;
        this.actions = actions;
    }

    @Override
    public void onClick(View view) {
        if (this.actions != null) {
            this.actions.onConfirm();
        }
    }
}
