/*
 * Keeps one add-more row's name, icon, size, button and summary views together with the adapter
 * that owns the row.
 */
package com.alterel.ui.process;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

class ProcessAddMoreViewHolder {
	TextView nameView;
	ImageView icon;
	TextView sizeView;
	Button actionButton;
	TextView summaryView;
	final ProcessAddMoreAdapter adapter;
	
	ProcessAddMoreViewHolder(ProcessAddMoreAdapter adapter) {
		this.adapter = adapter;
	}
}
