/*
 * Plain holder for the views of one group row; the constructor sets only the owning adapter, so
 * every view field is null until assigned.
 */
package com.alterel.autostarts.ui;

import android.view.View;
import android.widget.TextView;

final class GroupViewHolder {
    View contentLayout;
    TextView descTv;
    TextView countTv;
    View bottomDividerView;
    View bottomBigDividerView;
    View tailViewLayout;
    View stubbornBtn;
    final AutostartRecordAdapter owner;

    GroupViewHolder(final AutostartRecordAdapter owner) {
        this.owner = owner;
    }
}
