/*
 * LinearLayout that keeps a weight and an id in its own int fields, both starting at 0.
 */
package com.alterel.ui.app;

import android.content.Context;
import android.widget.LinearLayout;

public class HeaderViewItem extends LinearLayout
{
	private int		weight	 = 0;
	private int		viewId	 = 0;
	
	public HeaderViewItem(Context context)
	{
		super(context);
	}
	
	public void setWeight(int weight)
	{
		this.weight = weight;
	}
	
	public int getId()
	{
		return this.viewId;
	}
	
	/**
	 * Stores only in viewId; the View's own id is not set.
	 */
	public void setId(int id)
	{
		this.viewId = id;
	}
}
