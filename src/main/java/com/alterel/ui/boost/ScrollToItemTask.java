/*
 * Runnable that scrolls the activity's list toward an item when the item lies at or past the last
 * visible position.
 */
package com.alterel.ui.boost;

import com.alterel.ui.boost.adapter.BoostMainItem;

class ScrollToItemTask implements Runnable {

    final BoostMainActivity activity;
    final BoostMainItem item;

    ScrollToItemTask(final BoostMainActivity activity, final BoostMainItem item) {
        this.activity = activity;
        this.item = item;
    }

    public void run() {
        if(activity.itemList != null) {
            int index = activity.itemList.indexOf(item);
            boolean visible = activity.listView.getLastVisiblePosition() > index;
            if(!visible) {
                int visibleCount = activity.listView.getChildCount();
                // The target is the index plus the visible child count. For example, index 10 with
                // 5 children on screen scrolls to position 15.
                activity.listView.smoothScrollToPosition(visibleCount + index);
            }
        }
    }
}
