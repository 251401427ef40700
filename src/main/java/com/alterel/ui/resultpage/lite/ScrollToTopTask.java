/*
 * Scrolls by the header's top offset over 300 ms so its top edge meets the list's top. Nothing
 * happens while another header scroll holds the lock.
 */
package com.alterel.ui.resultpage.lite;

class ScrollToTopTask implements Runnable
{
	final ResultExpandableListView listView;
	
	ScrollToTopTask(ResultExpandableListView listView)
	{
		this.listView = listView;
	}

	@Override
	public void run() 
	{
		if (listView.headerView == null || listView.headerPinned)
		{
			return;
		}
		
		listView.headerPinned = true;
		int y = listView.headerView.getTop();
		listView.smoothScrollBy(y, 300);
		listView.postDelayed(new ScrollTopUnlockTask(this), 240);
	}
}
