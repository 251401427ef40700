package com.alterel.functionactivity;

import android.view.View;
import android.widget.ExpandableListView;

/**
 * Consumes group clicks so the default expand/collapse does not happen.
 */
class ApkGroupClickListener implements ExpandableListView.OnGroupClickListener {
    final AppAPKActivity activity;

    ApkGroupClickListener(AppAPKActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View view, int groupPosition, long id) {
        // Returning true marks the click as handled, so the list never expands or collapses a
        // group on tap.
        return true;
    }
}
