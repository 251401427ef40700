/*
 * Reports the listener's actionRow and actionCol to the item controller as moved. Both values are
 * read when the runnable runs, not when it is posted.
 */
package com.alterel.ui.junk;

class LockToggleRunnable implements Runnable {
	
	final LockToggleAnimatorListener owner;
	
	LockToggleRunnable(LockToggleAnimatorListener owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.listener.itemController.onItemMoved(
			owner.listener.actionRow, owner.listener.actionCol);
	}
}
