/*
 * Bridges a junk scan to its JunkScanManager under progress code 0x10000. Status and size updates
 * go to the clean manager when one is present, and the result list is kept unfiltered as
 * cacheItems, passed through buildCacheItems and sent to the handler as message 0x20000.
 */
package com.alterel.ui.space.scan;

import com.alterel.junk.engine.BaseScanListener;
import com.alterel.junk.engine.IJunkRequest;
import com.alterel.junk.engine.ResultProvider;

class ExtraScanListener extends BaseScanListener {

	final JunkScanManager owner;

	ExtraScanListener(JunkScanManager manager) {
		owner = manager;
	}

	@Override
	public void onStatus(String statusText) {
		super.onStatus(statusText);
		if (owner.cleanManager != null)
			owner.cleanManager.sendProgress(0x10000, statusText, 0);
	}

	@Override
	public void onSizeFound(long size, boolean alreadyFound) {
		super.onSizeFound(size, alreadyFound);
		if (owner.cleanManager != null)
			owner.cleanManager.sendProgress(0x10000, null, size);
	}

	@Override
	public void onRequestResult(IJunkRequest request, ResultProvider resultProvider) {
		owner.cacheItems = resultProvider.getItems();
		// Without a handler the list is stored, but nothing is sent.
		if(owner.handler != null) {
			Object items = owner.buildCacheItems(owner.cacheItems, true);
			owner.handler.obtainMessage(0x20000, 0, 0, items).sendToTarget();
		}
	}
}
