/*
 * Holds the views of one list row so the adapter can reuse them without looking them up again,
 * plus the adapter that created the holder.
 */
package com.alterel.autostarts.ui;

import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

class AutostartViewHolder {

	ImageView icon;
	TextView titleView;
	TextView summaryView;
	final AutostartListAdapter adapter;
	Button actionButton;
	CheckBox checkBox;

	AutostartViewHolder(AutostartListAdapter adapter) {
		this.adapter = adapter;
	}
}
