/*
 * View holder for a general uninstall row that caches its icon, title, summary, arrow, action
 * button, detail text and row layout. Every field starts null until the code that builds the row
 * assigns it.
 */
package com.drarivik.cleaner.adapter;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

class UninstallGeneralHolder {

	public ImageView iconView;
	public TextView titleView;
	public TextView summaryView;
	public ImageView arrowView;
	public Button actionButton;
	public TextView detailView;
	public RelativeLayout rowLayout;

	UninstallGeneralHolder() {
		this.iconView = null;
		this.titleView = null;
		this.summaryView = null;
		this.arrowView = null;
		this.actionButton = null;
		this.detailView = null;
		this.rowLayout = null;
	}

}
