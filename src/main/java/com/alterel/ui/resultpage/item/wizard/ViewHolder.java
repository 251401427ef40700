package com.alterel.ui.resultpage.item.wizard;

import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alterel.bitmapcache.AppIconImageView;

/**
 * The views of one wizard row; layoutType (1 to 6) tells which row layout they were found in, so a
 * row of another layout is not reused.
 */
class ViewHolder {
	int layoutType;
	AppIconImageView iconView;
	AppIconImageView iconView2;
	AppIconImageView iconView3;
	TextView titleView;
	TextView sectionView;
	TextView contentView;
	TextView moreButton;
	RelativeLayout topLayout;
	Button button;
}
