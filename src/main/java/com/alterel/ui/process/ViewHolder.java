/*
 * Holds one list row's root view, icon, title and summary views for CpuNormalListAdapter.
 */
package com.alterel.ui.process;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class ViewHolder {

	final CpuNormalListAdapter adapter;
	View rootView;
	ImageView icon;
	TextView titleView;
	TextView summaryView;

	ViewHolder(CpuNormalListAdapter adapter) {
		this.adapter = adapter;
	}
}
