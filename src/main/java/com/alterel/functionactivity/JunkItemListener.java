package com.alterel.functionactivity;

import com.alterel.ui.junk.JunkSwipeListener;

class JunkItemListener implements JunkSwipeListener {

    private final SpaceManagerActivity n;

    JunkItemListener(SpaceManagerActivity n) {
        this.n = n;
    }

    @Override
    public void onItemSwapped(int from, int to) {
        // A value of -1 for to marks a whole group rather than a child.
        if (to == -1) {
            n.listAdapter.setGroupChecked(from);
        } else {
            n.listAdapter.setChildChecked(from, to);
        }
        n.listAdapter.notifyDataSetChanged();
        // The pending refresh runs once and the flag is cleared first so it is not repeated.
        if (n.pendingDelete) {
            n.pendingDelete = false;
            n.runUiRefresh();
        }
        // 更新已选择大小
        n.refreshSelectedSize();
        // An empty list triggers a scheduled refresh.
        if (n.listAdapter.getGroupCount() == 0) {
            n.scheduleRefresh();
        }
    }

    @Override
    public void onListReset() {
        n.scanPathLayout.reset();
    }

    @Override
    public boolean canMoveItem(int from, int to) {
        // Items can never be dragged to a new position.
        return false;
    }

    @Override
    public void onItemMoved(int from, int to) {

    }
}
