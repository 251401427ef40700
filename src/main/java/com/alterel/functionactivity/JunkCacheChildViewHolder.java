/*
 * Holds the views of one inflated child row, so the adapter can reuse a recycled row without
 * repeating the findViewById lookups.
 */
package com.alterel.functionactivity;

import android.widget.LinearLayout;
import android.widget.TextView;

class JunkCacheChildViewHolder
{
	final JunkCacheDetailActivity activity;

	TextView tipView;

	TextView folderView;

	TextView descView;

	TextView sizeView;

	TextView whiteListButton;

	LinearLayout rootLayout;

	JunkCacheChildViewHolder(JunkCacheDetailActivity activity)
	{
		this.activity = activity;
	}
}
