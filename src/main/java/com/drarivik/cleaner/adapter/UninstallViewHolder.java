/*
 * View holder for a simple uninstall row with an icon, title, summary and action button; every
 * field starts null until assigned.
 */
package com.drarivik.cleaner.adapter;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

class UninstallViewHolder {

    public ImageView iconView;
    public TextView titleView;
    public TextView summaryView;
    public Button actionButton;

    UninstallViewHolder() {
        iconView = null;
        titleView = null;
        summaryView = null;
        actionButton = null;
    }
}
