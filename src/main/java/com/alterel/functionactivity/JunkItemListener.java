/*
 * Swipe listener for the junk list: it marks a swiped row as checked in the adapter, redraws the
 * list and refreshes the selected size.
 */
package com.alterel.functionactivity;

import com.alterel.ui.junk.JunkSwipeListener;

class JunkItemListener implements JunkSwipeListener {

    private final SpaceManagerActivity activity;

    JunkItemListener(SpaceManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSwapped(int from, int to) {
        // A to of -1 means a whole group was swiped; otherwise from and to are the group and child
        // positions.
        if (to == -1) {
            activity.listAdapter.setGroupChecked(from);
        } else {
            activity.listAdapter.setChildChecked(from, to);
        }
        activity.listAdapter.notifyDataSetChanged();
        // pendingDelete is cleared before the refresh, so one pending request causes exactly one
        // UI refresh.
        if (activity.pendingDelete) {
            activity.pendingDelete = false;
            activity.runUiRefresh();
        }
        // 更新已选择大小
        activity.refreshSelectedSize();
        // Once no groups are left, a refresh is scheduled.
        if (activity.listAdapter.getGroupCount() == 0) {
            activity.scheduleRefresh();
        }
    }

    @Override
    public void onListReset() {
        activity.scanPathLayout.reset();
    }

    @Override
    public boolean canMoveItem(int from, int to) {
        // Returning false forbids reordering, which is why onItemMoved does nothing.
        return false;
    }

    @Override
    public void onItemMoved(int from, int to) {

    }
}
