package com.alterel.ui.space.newitem;

import android.view.View;

/**
 * Converts the group-relative position to a flat index and adds an offset before handing it to the
 * long-click handler.
 */
class ItemLongClickListener implements View.OnLongClickListener {
    final SpaceBigFileAdapter adapter;
    final int position;
    final int index;

    ItemLongClickListener(SpaceBigFileAdapter _adapter, int _position, int _index) {
        adapter = _adapter;
        position = _position;
        index = _index;
    }

    @Override
    public boolean onLongClick(View v) {
        // Without a context the long click is not consumed.
        return adapter.context != null ? ((SpaceBigFileActivity)adapter.context).handleLongClick(adapter.getFlatPosition(position) + index) : false;
    }
}
