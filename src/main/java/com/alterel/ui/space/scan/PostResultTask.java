package com.alterel.ui.space.scan;

/**
 * Posted to the UI handler when a scan reports completion. If nothing is still loading, it
 * notifies listeners with event 3, carrying the summary's display size (0 without a summary), then
 * signals the scan end.
 */
class PostResultTask implements Runnable {

	final ScanEventListener owner;

	PostResultTask(ScanEventListener owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		if (!owner.owner.isLoading()) {
			long junkSize = owner.owner.summaryGroup != null ? owner.owner.summaryGroup.getDisplaySize()
					: 0;

			owner.owner.notifyListeners(
					3,
					new CleanDataWrapper(junkSize,
							owner.owner.summaryGroup, 0));
			owner.owner.notifyScanEnd();
		}
	}
}
