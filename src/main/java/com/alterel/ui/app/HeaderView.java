/*
 * Vertical LinearLayout with centred gravity, both set in its only constructor; the detach
 * override just calls the superclass.
 */
package com.alterel.ui.app;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;

import java.util.ArrayList;

public class HeaderView extends LinearLayout
{
	private ArrayList				items	 = new ArrayList();
	
	public HeaderView(Context context)
	{
		super(context);
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER);
	}
	
	public void onDetachedFromWindow()
	{
		super.onDetachedFromWindow();
	}	
}
