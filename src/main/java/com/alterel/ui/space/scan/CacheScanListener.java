/*
 * Forwards a junk scan's progress and result to its JunkScanManager. Size and status updates
 * become progress code 0x1000 on the clean manager when one is present. The final items are stored
 * on the owner, optionally filtered by data type, grouped by package and sent to the owner's
 * handler as message 0x2000.
 */
package com.alterel.ui.space.scan;

import com.alterel.junk.engine.BaseScanListener;
import com.alterel.junk.engine.IJunkRequest;
import com.alterel.junk.engine.ResultProvider;
import com.drarivik.cleaner.bean.JunkInfoBase;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

class CacheScanListener extends BaseScanListener {

	final JunkScanManager owner;

	public CacheScanListener(JunkScanManager manager, int includeFlag) {
		owner = manager;
		filterType = includeFlag;
	}

	/**
	 * Although it is declared below the constructor, this initializer runs before the constructor
	 * body, so the includeFlag set there is kept. A value of 1 keeps only ROOTCACHE items, 2 keeps
	 * all others, and any other value keeps the full list.
	 */
	private int filterType = 0;

	@Override
	public void onSizeFound(long size, boolean alreadyFound) {
		super.onSizeFound(size, alreadyFound);
		if (owner.cleanManager != null)
			owner.cleanManager.sendProgress(0x1000, null, size);
	}

	@Override
	public void onStatus(String statusText) {
		super.onStatus(statusText);
		if (owner.cleanManager != null)
			owner.cleanManager.sendProgress(0x1000, statusText, 0);
	}

	@Override
	public void onRequestResult(IJunkRequest request, ResultProvider resultProvider) {
		List collectedItems = resultProvider.getItems();
		owner.directoryItems = collectedItems;
		ArrayList filtedItems = new ArrayList();
		if (filterType == 1) {
			for (Iterator plus = collectedItems.iterator(); plus.hasNext();) {
				JunkInfoBase infoBase = (JunkInfoBase)plus.next();
				if (infoBase.getJunkDataType() == IJunkRequest.EM_JUNK_DATA_TYPE.ROOTCACHE) {
					filtedItems.add(infoBase);
				}
			}
			owner.directoryItems = filtedItems;
		} else if (filterType == 2) {
			for (Iterator plus = collectedItems.iterator(); plus.hasNext();) {
				JunkInfoBase infoBase = (JunkInfoBase)plus.next();
				if (infoBase.getJunkDataType() != IJunkRequest.EM_JUNK_DATA_TYPE.ROOTCACHE) {
					filtedItems.add(infoBase);
				}
			}
			owner.directoryItems = filtedItems;
		}

		// Without a handler the items are stored, but no message is sent.
		if (owner.handler != null) {
			Object map = owner.groupByPackage(owner.directoryItems,
					true);
			owner.handler
					.obtainMessage(0x2000, 0, 0, map)
					.sendToTarget();
		}
	}
}
