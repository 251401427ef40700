/*
 * Dialog click handler that undoes the selection of one item, in the same steps as
 * DeselectAllConfirmListener: remove it, subtract its size from selectedSize, recompute its
 * checked flag, notify the listener, then refresh the list.
 */
package com.alterel.ui.space.newitem;

import android.content.DialogInterface;

import com.alterel.functionfragment.JunkItem;

class DeselectConfirmListener implements DialogInterface.OnClickListener {
    final SpaceBigFileAdapter adapter;
    final JunkItem fileItem;

    DeselectConfirmListener(SpaceBigFileAdapter _adapter, JunkItem _fileItem) {
        adapter = _adapter;
        fileItem = _fileItem;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        // Without this guard, selectedSize would drop even when nothing was removed.
        if(adapter.selectedItems.contains(fileItem)) {
            adapter.selectedItems.remove(fileItem);
            adapter.selectedSize -= fileItem.getSize();
            fileItem.setChecked(!fileItem.isAnyUnchecked());
            adapter.selectionListener.onDataChanged();
            adapter.notifyDataSetChanged();
        }

    }
}
