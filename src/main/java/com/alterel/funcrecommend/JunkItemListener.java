/*
 * Handles messages from the SD cache scan. Message 1 ends that scan: it clears bit 0x02 in both
 * pending masks, marks shown the models whose mask reaches zero and asks the controller to check
 * completion. Message 3 adds an AppJunkInfo size to the checked or unchecked totals and, for
 * checked items of listed packages, also to a per-app cache entry.
 */
package com.alterel.funcrecommend;

import com.alterel.scan3.ScanCallback;
import com.drarivik.cleaner.bean.AppJunkInfo;

class JunkItemListener implements ScanCallback
{
	final FuncRecomController controller;

	JunkItemListener(FuncRecomController controller){
		this.controller = controller;
	}

	@Override
	public void onMessage( int msgId, int arg1, int arg2, Object obj)
	{
		if(1 == msgId) {
			controller.pendingScanMask &= ~0x02;
			if (0 == controller.pendingScanMask) {
				controller.checkedJunkModel.markShown();
				controller.checkedSummaryModel.markShown();
			}

			controller.pendingSummaryMask &= ~0x02;
			if (0 == controller.pendingSummaryMask) {
				controller.uncheckedJunkModel.markShown();
			}

			controller.notifyScanFinished();
		}

		if(3 == msgId)
		{
			AppJunkInfo appJunkInfo = (AppJunkInfo) obj;

			if (appJunkInfo.isCheck())
			{
				controller.checkedJunkModel.setJunkSize(controller.checkedJunkModel.getJunkSize() + appJunkInfo.getSize());
				controller.checkedSummaryModel.setJunkSize(controller.checkedSummaryModel.getJunkSize() + appJunkInfo.getSize());

				String appPkg = appJunkInfo.getPackageName();
				if(controller.socialAppPackages.contains(appPkg))
				{
					// An entry is created on a package's first checked item and reused for the
					// later ones.
					if (!controller.appCacheMap.containsKey(appPkg))
						controller.appCacheMap.put(appPkg, new AppSdCache(appPkg));

					AppSdCache cache = (AppSdCache) controller.appCacheMap.get(appJunkInfo.getPackageName());
					cache.size += appJunkInfo.getSize();
					// Depth 1 paths go to keptFileList and any other depth to fileList; both count
					// toward the entry's size.
					if (1 == appJunkInfo.getDepth())
						cache.keptFileList.add(appJunkInfo.getFilePath());
						else
						cache.fileList.add(appJunkInfo.getFilePath());
				}
			}
			else
				controller.uncheckedJunkModel.setJunkSize(controller.uncheckedJunkModel.getJunkSize() + appJunkInfo.getSize());
		}
	}
}
