/*
 * Handles the system cache scan: message 3 adds each item's size to the checked junk and summary
 * models, and message 1 clears bit 0x01 of pendingScanMask.
 */
package com.alterel.funcrecommend;

import com.alterel.scan3.ScanCallback;
import com.drarivik.cleaner.bean.AppJunkInfo;

class JunkScanListener implements ScanCallback
{
	final FuncRecomController controller;

	JunkScanListener(FuncRecomController controller){
		this.controller = controller;
	}

	@Override
	public void onMessage( int msgId, int arg1, int arg2, Object obj)
	{

		if(1 == msgId)
		{
			controller.pendingScanMask &= ~0x01;
			// Returns without checking completion while other scan bits remain, e.g. 0x07 becomes
			// 0x06 and stops here.
			if (0 != controller.pendingScanMask) return;

			controller.checkedJunkModel.markShown();
			controller.checkedSummaryModel.markShown();
			controller.notifyScanFinished();

		}

		if((3 == msgId))
		{
			AppJunkInfo appJunkInfo = (AppJunkInfo) obj;
			controller.checkedJunkModel.setJunkSize(controller.checkedJunkModel.getJunkSize() + appJunkInfo.getSize());
			controller.checkedSummaryModel.setJunkSize(controller.checkedSummaryModel.getJunkSize() + appJunkInfo.getSize());
		}
	}
}
