/*
 * Clears the list's header lock after a scroll to the bottom, so the next header scroll can run.
 */
package com.alterel.ui.resultpage.lite;

class ScrollBottomUnlockTask implements Runnable
{
	final ScrollToBottomTask scrollTask;

	ScrollBottomUnlockTask(ScrollToBottomTask scrollTask)
	{
		this.scrollTask = scrollTask;
	}

	@Override
	public void run()
	{
		scrollTask.listView.headerPinned = false;
	}
}
