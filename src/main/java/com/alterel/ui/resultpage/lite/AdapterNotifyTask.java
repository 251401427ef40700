/*
 * Ties a dispatcher base class to a result list adapter, so that each flush the base class
 * performs makes the adapter redraw its rows.
 */
package com.alterel.ui.resultpage.lite;

import android.content.Context;

import com.alterel.ui.app.ThrottledDispatcher;

class AdapterNotifyTask extends ThrottledDispatcher
{
	final ResultExpandableListAdapter adapter;
	
	AdapterNotifyTask(ResultExpandableListAdapter adapter, Context context)
	{
		super(context);
		this.adapter = adapter;
	}
	
	@Override
	protected void flush()
	{
		adapter.notifyDataSetChanged();
	}
}
