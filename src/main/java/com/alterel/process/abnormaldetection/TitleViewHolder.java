/*
 * Holds the title TextView of a section header row and its owning adapter.
 */
package com.alterel.process.abnormaldetection;

import android.widget.TextView;

final class TitleViewHolder {
    TextView titleView;
    final AbnormalDetectionAdapter adapter;

    TitleViewHolder(AbnormalDetectionAdapter adapter) {
        this.adapter = adapter;
    }
}
