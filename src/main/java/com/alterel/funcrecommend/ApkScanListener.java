/*
 * Feeds the APK scanner's messages into the controller's APK model. Message 3, 1 or -1 marks that
 * model shown and asks the controller to check completion. Message 5 adds a checked package to the
 * model's rank and size.
 */
package com.alterel.funcrecommend;

import com.alterel.model.APKModel;
import com.alterel.scan3.ScanCallback;

class ApkScanListener implements ScanCallback
{
	final FuncRecomController controller;

	ApkScanListener(FuncRecomController controller){
		this.controller = controller;
	}

	@Override
	public void onMessage(int msgId, int arg1, int arg2, Object msg) {

		if ((3 == msgId) ||(1 == msgId) ||(-1 == msgId) ) {
			controller.apkModel.markShown();
			controller.notifyScanFinished();
		}

		if (5 == msgId) {
			APKModel apkModel = (APKModel)msg;
			if (apkModel.isChecked()) {
				// Rank counts checked packages, so checked packages of 2, 5 and 1 bytes give rank
				// 3 and junk size 8.
				controller.apkModel.setRank(controller.apkModel.getRank() + 1);
				controller.apkModel.setJunkSize(controller.apkModel.getJunkSize() + apkModel.getSize());
			}
		}
	}
}
