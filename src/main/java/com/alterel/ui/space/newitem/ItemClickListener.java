/*
 * Opens a tapped row. It first records the row's group and child in the adapter's selectedGroup
 * and selectedChild and then calls openItem, so any handler that reads that selection later sees
 * this row.
 */
package com.alterel.ui.space.newitem;

import android.view.View;

import com.alterel.functionfragment.JunkItem;

class ItemClickListener implements View.OnClickListener {
    final SpaceBigFileAdapter adapter;
    final int groupPosition;
    final int position;
    final JunkItem fileItem;

    ItemClickListener(SpaceBigFileAdapter _adapter, int _groupPosition, int _position, JunkItem _fileItem) {
        adapter = _adapter;
        groupPosition = _groupPosition;
        position = _position;
        fileItem = _fileItem;
    }

    @Override
    public void onClick(View v) {
        adapter.selectedGroup = groupPosition;
        adapter.selectedChild = position;
        adapter.openItem(position, fileItem);
    }
}
