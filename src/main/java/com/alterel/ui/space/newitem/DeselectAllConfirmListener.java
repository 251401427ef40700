/*
 * Dialog click handler that takes one item out of the adapter's selection. It removes the item
 * from selectedItems, subtracts its size, resets its checked flag from isAnyUnchecked, notifies
 * the selection listener and redraws the list.
 */
package com.alterel.ui.space.newitem;

import android.content.DialogInterface;

import com.alterel.functionfragment.JunkItem;

class DeselectAllConfirmListener implements DialogInterface.OnClickListener {
    final SpaceBigFileAdapter adapter;
    final JunkItem fileItem;

    DeselectAllConfirmListener(SpaceBigFileAdapter _adapter, JunkItem _fileItem) {
        adapter = _adapter;
        fileItem = _fileItem;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        // Items not in the set are skipped, so a second press cannot subtract the size twice.
        if(adapter.selectedItems.contains(fileItem)) {
            adapter.selectedItems.remove(fileItem);
            adapter.selectedSize -= fileItem.getSize();
            fileItem.setChecked(!fileItem.isAnyUnchecked());
            adapter.selectionListener.onDataChanged();
            adapter.notifyDataSetChanged();
        }

    }
}
