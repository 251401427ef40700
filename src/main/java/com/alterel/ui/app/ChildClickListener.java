/*
 * Click listener bound to one child row of an expandable list; it reports that row's child and
 * group positions to the adapter's clickListener.
 */
package com.alterel.ui.app;

import android.view.View;

class ChildClickListener implements View.OnClickListener{

    final ApkExpandableListAdaptor adapter;
    final int childPosition;
    final int groupPosition;

    ChildClickListener(ApkExpandableListAdaptor adapter, int childPosition, int groupPosition) {
        this.adapter = adapter;
        this.childPosition = childPosition;
        this.groupPosition = groupPosition;
    }

    @Override
    public void onClick(View clickView) {
        // With no clickListener the click is ignored; the child position is passed first, then the
        // group position.
        if (this.adapter.clickListener != null) {
            this.adapter.clickListener.onItemSelected(this.childPosition,this.groupPosition);
        }
    }
}
