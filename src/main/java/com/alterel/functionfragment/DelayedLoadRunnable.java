/*
 * Sends message 49 to the fragment's UI handler once while bFinishedRun is clear, setting the flag
 * before sending. After a file deletion it carries the deleted group and child positions;
 * otherwise it carries 0 and -1.
 */
package com.alterel.functionfragment;

class DelayedLoadRunnable implements Runnable
{
	final JunkStandardFragment fragment;

	DelayedLoadRunnable(JunkStandardFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		if (!fragment.bFinishedRun) {
			fragment.bFinishedRun = true;
			if (fragment.isDeleteFile) {
				fragment.uiHandler.sendMessage(fragment.uiHandler.obtainMessage(
						49, fragment.deleteGroupPos, fragment.deleteChildPos));
			} else {
				fragment.uiHandler.sendMessage(fragment.uiHandler.obtainMessage(
						49, 0, -1));
			}
		}
	}
}
