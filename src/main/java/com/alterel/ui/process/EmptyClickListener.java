/*
 * Click handler that ignores every click, so a view using it reacts to taps with no action.
 */
package com.alterel.ui.process;

import android.view.View;

class EmptyClickListener implements View.OnClickListener {
    final ProcessDialogController owner;

    EmptyClickListener(ProcessDialogController owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        // no-op
    }
}
