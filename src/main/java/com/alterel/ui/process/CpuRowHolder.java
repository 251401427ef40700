/*
 * Caches an icon, a title, a subtitle, three plain views and a detail text for one
 * CpuNewNormalAdapter row.
 */
package com.alterel.ui.process;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class CpuRowHolder {
	final CpuNewNormalAdapter adapter;

	CpuRowHolder(CpuNewNormalAdapter adapter) {
		this.adapter = adapter;
	}

	ImageView icon;
	TextView title;
	TextView subtitle;
	View rowA;
	View rowB;
	View rowC;
	TextView detail;
}
