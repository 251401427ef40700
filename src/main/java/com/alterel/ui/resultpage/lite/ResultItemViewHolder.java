/*
 * Plain container for the views of one result row, with no logic of its own.
 */
package com.alterel.ui.resultpage.lite;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class ResultItemViewHolder 
{
	RelativeLayout contentLayout;
	
	TextView titleView;
	
	LinearLayout extraLayout;
	
	ImageView iconView;
	View dividerView;
	View shadowView;
}
