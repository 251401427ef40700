/*
 * Forwards a row click to the adapter's item listener, marking the item clicked before the
 * callback.
 */
package com.alterel.ui.resultpage.lite;

import android.view.View;

import com.alterel.ui.resultpage.item.ResultItem;

class ItemClickListener implements View.OnClickListener
{
	final ResultExpandableListAdapter adapter;
	final ResultItem item;
	
	ItemClickListener(ResultExpandableListAdapter adapter, ResultItem item)
	{
		this.adapter = adapter;
		this.item = item;
	}

	@Override
	public void onClick(View view)
	{
		// The listener is read when the click happens, so a click before one is set, or a click on
		// a null item, does nothing.
		if (adapter.listener != null && item != null)
		{
			item.markClicked();
			adapter.listener.onItemSelected(item);
		}
	}
}
