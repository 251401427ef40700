/*
 * Turns junk-engine messages into SpaceScanManager updates. Message 0 forwards status text while
 * loading flag 1 is set. Message 500 with a JunkEvent of type 1 or 2 updates counts and sizes or
 * schedules a refresh, and type 4 posts the final result to the UI handler.
 */
package com.alterel.ui.space.scan;

import com.alterel.junk.engine.JunkEvent;
import com.alterel.junk.engine.MessageHandler;

class ScanEventListener implements MessageHandler {

	final SpaceScanManager owner;

	ScanEventListener(SpaceScanManager master) {
		owner = master;
	}

	@Override
	public void handleMessage(int msgId, int param1, int param2,
			Object extra) {

		switch (msgId) {
		case 0:
			if (owner.hasLoadingFlag(1)) {
				owner.sendProgress(1, (String) extra, 0);
			}
			break;

		case 500:
			if (extra instanceof JunkEvent) {
				JunkEvent je = (JunkEvent) extra;

				switch (je.type) {
				case 1:
				case 2:
					if (owner.hasLoadingFlag(1)) {
						int count = owner.getCategoryCount(1);
						if (count < je.itemCount) {
							// Only new items are posted: a stored count of 10 and an event count
							// of 14 post 4 and store 14.
							int plus = je.itemCount - count;
							owner.postProgress(1 << 0x1e, null, 0, plus);
							int i = je.itemCount;
							owner.sizeCache.put(1, i);
						}

						// Excluded bytes are subtracted only when they don't exceed the total, so
						// 500 and 120 give 380.
						long jsize = je.totalSize >= je.excludedSize ? je.totalSize - je.excludedSize : je.totalSize;

						if (owner.summaryGroup != null && jsize > 0) {
							owner.summaryGroup.setSelectedSize(jsize);
						}

						// Only growth over the last reported size is
						// sent, as the difference.
						if (owner.lastReportedSize < jsize) {
							owner.sendProgress(
									1,
									null,
									jsize - owner.lastReportedSize);
							owner.lastReportedSize = jsize;
						}

						if (je.type == 2) {
							owner.workHandler.post(new RefreshAfterScanTask(this));
						}

					} else if (owner.hasPendingFlag(16)) {
						owner.workHandler.post(new RefreshAfterCleanTask(this));
					}
					break;

				case 4:
					owner.uiHandler.post(new PostResultTask(this));
					break;
				}
			}
		}
	}
}
