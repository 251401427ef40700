/*
 * Asks the freeze-list entry row to open its list screen when clicked, whichever view received the
 * click.
 */
package com.drarivik.cleaner.adapter;

import android.view.View;

class ExpandClickListener implements View.OnClickListener {

    final UninstallToSystemAppGroupLayout layout;

    ExpandClickListener(UninstallToSystemAppGroupLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onClick(View v) {
        layout.openFreezeList();
    }
}
