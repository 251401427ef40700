/*
 * Plain holder for the views of one child record row; the constructor sets only the owning
 * adapter, so every view field stays null until assigned.
 */
package com.alterel.autostarts.ui;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

final class RecordViewHolder {
    ImageView iconIv;
    TextView titleTv;
    TextView subtitleTv;
    CheckBox switchCb;
    View cbWrapperLayout;
    View progressIv;
    View tipsLayout;
    TextView tipsTv;
    View stubbornTipsLayout;
    TextView stubbornTipsTv;
    View topDividerView;
    View bottomDividerView;
    final AutostartRecordAdapter owner;

    RecordViewHolder(final AutostartRecordAdapter owner) {
        this.owner = owner;
    }
}
