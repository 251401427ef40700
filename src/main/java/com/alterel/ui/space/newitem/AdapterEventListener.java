/*
 * Handles strategy events for one child row of the big-file adapter: ids 4 and 5 only report a
 * button click, and id 6 adds the row's item to the adapter's selection and asks the activity to
 * clean. The row position is fixed at construction, but the group is read from
 * adapter.selectedGroup when the event arrives, so selectedGroup must already point at this row's
 * group.
 */
package com.alterel.ui.space.newitem;

import com.alterel.eventstrategy.StrategyEventListener;
import com.alterel.functionfragment.JunkButtonStats;
import com.alterel.functionfragment.JunkItem;
import com.drarivik.cleaner.bean.JunkFileInfo;

import java.util.List;

class AdapterEventListener implements StrategyEventListener {
    final SpaceBigFileAdapter adapter;
    final int position;

    AdapterEventListener(SpaceBigFileAdapter _adapter, int _position) {
        adapter = _adapter;
        position = _position;
    }

    /**
     * Empty on purpose here; this listener reacts only through onEvent.
     */
    @Override
    public void onJunkItem(JunkFileInfo item) {
    }

    @Override
    public void onEvent(int id, int row, int col, Object context) {
        switch(id) {
            case 4:
                JunkButtonStats.reportButtonClick(false, JunkButtonStats.BUTTON_TYPE_7);
                break;
            case 5:
                JunkButtonStats.reportButtonClick(false, JunkButtonStats.BUTTON_TYPE_8);
                break;
            case 6:
                if(adapter.childItems != null) {
                    // Takes the entry at this listener's position in the currently selected
                    // group's child list. The contains check keeps a repeated event from adding
                    // the same size twice. adapter.context is cast to SpaceBigFileActivity for
                    // cleanSelected.
                    JunkItem item = (JunkItem)((List)adapter.childItems.get(adapter.selectedGroup)).get(position);
                    if(item != null) {
                        if(!adapter.selectedItems.contains(item)) {
                            adapter.selectedItems.add(item);
                            adapter.selectedSize += item.getSize();
                        }

                        ((SpaceBigFileActivity)adapter.context).cleanSelected();
                    }
                }
        }

    }
}
