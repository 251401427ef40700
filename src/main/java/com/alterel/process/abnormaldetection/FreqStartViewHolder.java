/*
 * Holds references to the widgets of one frequent-start row and to its adapter; code outside this
 * class fills the fields and reads them.
 */
package com.alterel.process.abnormaldetection;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

final class FreqStartViewHolder {
    ImageView icon;
    TextView summaryView;
    TextView nameView;
    TextView timeView;
    TextView countView;
    View container;
    Button actionButton;
    final AbnormalDetectionAdapter adapter;

    FreqStartViewHolder(AbnormalDetectionAdapter adapter) {
        this.adapter = adapter;
    }
}
