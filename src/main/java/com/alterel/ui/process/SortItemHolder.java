/*
 * Caches the views of one SortItemAdapter row so that getView can reuse inflated layouts.
 */
package com.alterel.ui.process;

import android.widget.ImageView;
import android.widget.TextView;

import com.alterel.ui.widget.ColorPointMoveLoadingView;

class SortItemHolder
{
	final SortItemAdapter adapter;
	
	SortItemHolder(SortItemAdapter adapter)
	{
		this.adapter = adapter;
	}

	//图标
	ImageView icon;
	//文字内容
	TextView label;
	//文字表明状态或按钮
	TextView status;
	//状态图标
	ImageView statusIcon;
	//可移动彩点的加载进度条
	ColorPointMoveLoadingView progress;
}
