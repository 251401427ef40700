/*
 * View holder for one uninstall list item, tied to the general item layout that creates it. It
 * caches the row's container layouts, its middle, top and bottom dividers, and the app widgets.
 * Nothing is assigned except the owning layout, so every view field stays null until the owner
 * fills it.
 */
package com.drarivik.cleaner.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public final class UninstallItemHolder {

	final UninstallGeneralItemLayout itemLayout;
	
	public LinearLayout rootLayout;
	public RelativeLayout contentLayout;
	public View divider;
	
	// 应用信息控件
	public ImageView iconView;
	public TextView titleView;
	public TextView summaryView;
	public TextView sizeView;
	public TextView badgeView;
	public CheckBox checkBox;
	
	View topDivider;
	View bottomDivider;

	public UninstallItemHolder(UninstallGeneralItemLayout layout) {
		this.itemLayout = layout;
	}

}
