/*
 * Holds the child views of one list row for AutostartSystemListAdapter so a row can be rebound
 * without looking them up again. The fields are filled outside this class.
 */
package com.alterel.autostarts.ui;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

final class ListItemViewHolder {
    final AutostartSystemListAdapter adapter;

    ImageView icon;
    TextView title;
    TextView subtitle;
    CheckBox switchBox;
    View switchWrapper;
    View divider;

    ListItemViewHolder(final AutostartSystemListAdapter adapter) {
        super();
        this.adapter = adapter;
    }
}
