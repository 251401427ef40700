/*
 * Consumes every group click by returning true, so tapping a group header never expands or
 * collapses it.
 */
package com.alterel.functionactivity;

import android.view.View;
import android.widget.ExpandableListView;

class MovementGroupClickListener implements ExpandableListView.OnGroupClickListener {
    final BaseMovementActivity activity;

    MovementGroupClickListener(BaseMovementActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onGroupClick(ExpandableListView expandableListView, View view, int i, long j) {
        return true;
    }
}
