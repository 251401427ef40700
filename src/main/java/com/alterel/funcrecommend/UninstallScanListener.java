/*
 * Handles the uninstall scan. Message 2 marks the uninstall and uninstall summary models shown and
 * checks completion. Message 1 marks the app data model shown with arg1 as its size. Message 5
 * adds an app's size.
 */
package com.alterel.funcrecommend;

import com.alterel.scan3.ItemResult;
import com.alterel.scan3.ScanCallback;
import com.drarivik.cleaner.bean.UninstallAppInfo;

class UninstallScanListener implements ScanCallback
{
	final FuncRecomController controller;

	UninstallScanListener(FuncRecomController controller){
		this.controller = controller;
	}

	@Override
	public void onMessage(int msgId, int arg1, int arg2, Object msg)
	{

		if (2 == msgId)
		{
			controller.uninstallModel.markShown();
			controller.uninstallSummaryModel.markShown();
			controller.notifyScanFinished();
		}

		if (1 == msgId)
		{
			controller.appDataModel.markShown();
			// Replaces rather than adds, so only the last message 1 counts.
			controller.appDataModel.setJunkSize(arg1);
		}

		if (5 == msgId)
		{
			ItemResult itemResult = (ItemResult)msg;
			UninstallAppInfo info = itemResult.appInfo;

			// Only auto-movable apps count, and only while uninstall sizing was enabled when the
			// scan started.
			if ((controller.uninstallSizeEnabled) && (info.isAutoMovable()))
			{
				controller.uninstallModel.setJunkSize(controller.uninstallModel.getJunkSize() + info.getAppSize());
				controller.uninstallSummaryModel.setJunkSize(controller.uninstallSummaryModel.getJunkSize() + info.getAppSize() );
			}

		}
	}
}
