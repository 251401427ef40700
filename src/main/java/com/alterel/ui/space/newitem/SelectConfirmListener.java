/*
 * Dialog click handler that selects one item in the same steps as SelectAllConfirmListener: add it
 * to selectedItems, add its size, recompute its checked flag, notify the listener and refresh.
 */
package com.alterel.ui.space.newitem;

import android.content.DialogInterface;

import com.alterel.functionfragment.JunkItem;

class SelectConfirmListener implements DialogInterface.OnClickListener {
    final SpaceBigFileAdapter adapter;
    final JunkItem fileItem;

    SelectConfirmListener(SpaceBigFileAdapter _adapter, JunkItem _fileItem) {
        adapter = _adapter;
        fileItem = _fileItem;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        // selectedSize grows only on the first add of an item; later clicks for the same item do
        // nothing.
        if(!adapter.selectedItems.contains(fileItem)) {
            adapter.selectedItems.add(fileItem);
            adapter.selectedSize += fileItem.getSize();
            fileItem.setChecked(!fileItem.isAnyUnchecked());
            adapter.selectionListener.onDataChanged();
            adapter.notifyDataSetChanged();
        }

    }
}
