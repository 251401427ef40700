package com.alterel.functionactivity;

import com.alterel.functionactivity.SpaceManagerActivity.ListDataAdapter;

/**
 * restores the last seen position of the list, limited to the current group count
 *
 *
 */
class ListSelectionRestorer implements Runnable {
    final ListDataAdapter adapter;
    
    ListSelectionRestorer(final ListDataAdapter adapter) {
        this.adapter = adapter;
    }
    
    /**
     * A stored position past the end is clamped to the group count before the list scrolls back to
     * it.
     */
    public void run() {
        final int allItemCount = adapter.activity.listAdapter.getGroupCount();
        if (adapter.firstVisible >= allItemCount) {
            adapter.firstVisible = allItemCount;
        }
        adapter.activity.listView.setSelectionFromTop(adapter.firstVisible, adapter.topOffset);
    }
    
}
