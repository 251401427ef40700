/*
 * Click listener that opens the junk info screen for the entry it was built with, passing the
 * detail activity as the starting context.
 */
package com.alterel.functionactivity;

import android.view.View;

import com.alterel.util.ActivityLauncher;
import com.drarivik.cleaner.bean.JunkInfoBase;

class JunkInfoClickListener implements View.OnClickListener
{
	final JunkCacheDetailActivity activity;

	final JunkInfoBase info;

	JunkInfoClickListener(JunkCacheDetailActivity activity, JunkInfoBase info)
	{
		this.activity = activity;
		this.info = info;
	}

	@Override
	public void onClick(View v)
	{
		ActivityLauncher.openJunkInfo(activity, info, -1);
	}
}
