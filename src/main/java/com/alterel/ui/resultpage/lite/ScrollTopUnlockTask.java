/*
 * Releases headerPinned 240 ms after a scroll to the top starts, before its 300 ms scroll
 * finishes.
 */
package com.alterel.ui.resultpage.lite;

class ScrollTopUnlockTask implements Runnable
{
	final ScrollToTopTask scrollTask;
	
	ScrollTopUnlockTask(ScrollToTopTask scrollTask)
	{
		this.scrollTask = scrollTask;
	}
	

	@Override
	public void run() 
	{
		scrollTask.listView.headerPinned = false;
	}
}
