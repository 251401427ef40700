/*
 * Consumes every group click in the expandable list by returning true, so tapping a group header
 * does not expand or collapse it.
 */
package com.alterel.ui.app;

import android.view.View;
import android.widget.ExpandableListView;

class GroupClickBlocker implements ExpandableListView.OnGroupClickListener {
    final UninstallMultiAppActivity activity;

    GroupClickBlocker(UninstallMultiAppActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        return true;
    }
}
