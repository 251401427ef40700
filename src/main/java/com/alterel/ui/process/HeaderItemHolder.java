package com.alterel.ui.process;

import android.widget.TextView;

/**
 * View holder of a group header
 *
 */
class  HeaderItemHolder {
    /**
     * Holds the title and subtitle text views of a header row.
     */
    TextView titleView;
    TextView subtitleView;
}
