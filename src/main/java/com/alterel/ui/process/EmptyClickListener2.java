/*
 * Click handler with an empty body: every click is accepted and nothing happens.
 */
package com.alterel.ui.process;

import android.view.View;

class EmptyClickListener2 implements View.OnClickListener {
    final ProcessDialogController owner;

    EmptyClickListener2(ProcessDialogController owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        // no-op
    }
}
