package com.alterel.autostarts.ui;

import android.view.View;
import android.widget.TextView;

/**
 * View holder caching the child views of a group row.
 */
final class GroupViewHolder {
    View headerView;
    TextView titleText;
    TextView countText;
    View expandView;
    View bodyView;
    View footerView;
    View dividerView;
    final AutostartRecordAdapter owner;

    GroupViewHolder(final AutostartRecordAdapter owner) {
        this.owner = owner;
    }
}
