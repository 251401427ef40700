/*
 * Runnable that makes an item the activity's selected item and slides its row out of the list
 * view, handing this task to a HideViewCallback. It does nothing when the list, the item or the
 * list view is missing, or when the item is already selected.
 */
package com.alterel.ui.boost;

import android.view.View;

import com.alterel.ui.boost.adapter.BoostMainItem;
import com.alterel.ui.widget.ViewSlideAnimator;

class HighlightItemTask implements Runnable {

    final BoostMainActivity activity;
    final BoostMainItem item;

    HighlightItemTask(final BoostMainActivity activity, final BoostMainItem item) {
        this.activity = activity;
        this.item = item;
    }

    public void run() {
        if(activity.itemList == null || item == null || activity.listView == null
                || activity.selectedItem == item) {
            return;
        }
        // The item is marked selected before the row lookup, so an item scrolled off-screen still
        // becomes selected but gets no animation.
        activity.selectedItem = item;

        final int index = activity.itemList.indexOf(item);
        // getChildAt takes a position among the visible children, so the list index is offset
        // by the first visible position.
        final View view = activity.listView.getChildAt(index - activity.listView.getFirstVisiblePosition());
        if(view == null) {
            return;
        }

        new ViewSlideAnimator(view, new HideViewCallback(this)).slideOut(view);
    }
}
