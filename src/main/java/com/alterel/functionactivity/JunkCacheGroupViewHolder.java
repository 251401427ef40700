/*
 * Caches the views of one group row. alertView is filled only for the header row, since only the
 * header layout looks it up.
 */
package com.alterel.functionactivity;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

class JunkCacheGroupViewHolder
{
	final JunkCacheDetailActivity activity;

	ImageView icon;

	TextView appNameView;

	TextView sizeView;

	TextView alertView;

	CheckBox checkBox;

	RelativeLayout checkLayout;
	JunkCacheGroupViewHolder(JunkCacheDetailActivity activity)
	{
		this.activity = activity;
	}
}
