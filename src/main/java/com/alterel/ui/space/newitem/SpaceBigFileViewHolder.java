/*
 * Plain holder for one row's views plus its owning adapter; it has no behavior, so the adapter
 * fills and reads every field.
 */
package com.alterel.ui.space.newitem;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

class SpaceBigFileViewHolder {
    View root;
    TextView title;
    TextView subtitle;
    TextView size;
    ImageView icon;
    CheckBox checkBox;
    RelativeLayout container;
    View line;
    View divider;
    final SpaceBigFileAdapter adapter;

    SpaceBigFileViewHolder(SpaceBigFileAdapter _adapter) {
        adapter = _adapter;
    }
}
