/*
 * Click handler that does nothing on click; the owner it keeps is never read.
 */
package com.alterel.ui.process;

import android.view.View;

class EmptyClickListener3 implements View.OnClickListener {
    final ProcessDialogController owner;

    EmptyClickListener3(ProcessDialogController owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        // no-op
    }
}
