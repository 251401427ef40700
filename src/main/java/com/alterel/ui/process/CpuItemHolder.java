/*
 * Caches an icon, a title and a status image for one row of CpuNewNormalAdapter.
 */
package com.alterel.ui.process;

import android.widget.ImageView;
import android.widget.TextView;

class CpuItemHolder {
	final CpuNewNormalAdapter adapter;

	CpuItemHolder(CpuNewNormalAdapter adapter) {
		this.adapter = adapter;
	}

	ImageView icon;
	TextView title;
	ImageView status;
}
