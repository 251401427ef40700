/*
 * Dialog click handler that adds one item to the adapter's selection. It adds the item's size to
 * selectedSize, recomputes its checked flag, then notifies the selection listener and refreshes
 * the list.
 */
package com.alterel.ui.space.newitem;

import android.content.DialogInterface;

import com.alterel.functionfragment.JunkItem;

class SelectAllConfirmListener implements DialogInterface.OnClickListener {
    final SpaceBigFileAdapter adapter;
    final JunkItem fileItem;

    SelectAllConfirmListener(SpaceBigFileAdapter _adapter, JunkItem _fileItem) {
        adapter = _adapter;
        fileItem = _fileItem;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        // Items that are already selected are skipped, so their size is never counted twice.
        if(!adapter.selectedItems.contains(fileItem)) {
            adapter.selectedItems.add(fileItem);
            adapter.selectedSize += fileItem.getSize();
            fileItem.setChecked(!fileItem.isAnyUnchecked());
            adapter.selectionListener.onDataChanged();
            adapter.notifyDataSetChanged();
        }

    }
}
