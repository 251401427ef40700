package com.alterel.autostarts.ui;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * View holder caching the child views of one record row.
 */
final class RecordViewHolder {
    ImageView icon;
    TextView nameText;
    TextView descText;
    CheckBox toggle;
    View contentView;
    View groupView;
    View arrowView;
    TextView tipsText;
    View tipsView;
    TextView statusText;
    View actionView;
    View bottomView;
    final AutostartRecordAdapter owner;

    RecordViewHolder(final AutostartRecordAdapter owner) {
        this.owner = owner;
    }
}
