/*
 * Click handler that reports the group and child positions fixed at construction to the adaptor's
 * clickListener as an unselect event.
 */
package com.alterel.ui.app;

import android.view.View;

class ItemClickListener implements View.OnClickListener {
    final ApkExpandableListAdaptor adaptor;
    final int position;
    final int childPosition;

    ItemClickListener(ApkExpandableListAdaptor adaptor, int position, int childPosition) {
        this.adaptor = adaptor;
        this.position = position;
        this.childPosition = childPosition;
    }

    @Override
    public void onClick(View v) {
        // The adaptor's listener is optional; without one the click is ignored.
        if (this.adaptor.clickListener != null) {
            this.adaptor.clickListener.onItemUnselected(this.position, this.childPosition);
        }
    }
}
