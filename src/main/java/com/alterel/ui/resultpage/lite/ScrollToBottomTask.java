/*
 * Scrolls the list past the header's bottom edge plus a swipe threshold over 300 ms. The shared
 * headerPinned lock is held until an unlock task clears it.
 */
package com.alterel.ui.resultpage.lite;

class ScrollToBottomTask implements Runnable
{
	final ResultExpandableListView listView;
	
	ScrollToBottomTask(ResultExpandableListView listView)
	{
		this.listView = listView;
	}

	@Override
	public void run() 
	{
		if (listView.headerView == null)
		{
			return;
		}
		
		// This is the header's bottom edge in list coordinates: a top of -40 and a height of 300
		// give 260.
		int y = listView.headerView.getTop() + listView.headerView.getHeight();
		
		if (!listView.headerPinned)
		{
			listView.headerPinned = true;
			listView.smoothScrollBy((int) (y + ResultExpandableListView.SWIPE_THRESHOLD), 300);
			listView.postDelayed(new ScrollBottomUnlockTask(this), 240);
		}
	}

}
