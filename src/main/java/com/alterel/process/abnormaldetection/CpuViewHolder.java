/*
 * Holds references to the widgets of one CPU row, together with the adapter that owns the row;
 * code outside this class fills the fields in and reads them.
 */
package com.alterel.process.abnormaldetection;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

final class CpuViewHolder {
    CheckBox checkBox;
    ImageView icon;
    TextView usageView;
    TextView nameView;
    View rowView;
    View detailsView;
    View stateView;
    View footerView;
    Button actionButton;
    final AbnormalDetectionAdapter adapter;

    CpuViewHolder(AbnormalDetectionAdapter adapter) {
        this.adapter = adapter;
    }
}
