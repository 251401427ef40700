package com.alterel.ui.process;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * View holder of a list item
 *
 */
class ChildItemHolder {
    /**
     * Holder of List Item
     */
    View rootView;
    /**
     * Icon
     */
    ImageView iconView;
    /**
     * Label Title
     */
    TextView titleView;
    /**
     * Cached views of a list row, reused when the row is recycled.
     */
    TextView detailView;
    TextView timeView;

    TextView valueView;

    Button actionButton;
}
