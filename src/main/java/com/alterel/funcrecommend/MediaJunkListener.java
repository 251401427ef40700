/*
 * Handles the rubbish-file scan. Message 2 ends it: it clears bit 0x04 in both pending masks,
 * marks shown the models whose mask reaches zero, then checks completion. Message 6 adds a new
 * JunkFileInfo's size, and message 7 applies the size change between an old and a new version of
 * an item, both routed the same way.
 */
package com.alterel.funcrecommend;

import com.alterel.scan3.ScanCallback;
import com.alterel.scan3.ScanResultPair;
import com.drarivik.cleaner.bean.JunkFileInfo;

class MediaJunkListener implements ScanCallback
{
	final FuncRecomController controller;

	MediaJunkListener(FuncRecomController controller){
		this.controller=controller;
	}

	@Override
	public void onMessage(int msgId, int arg1, int arg2, Object msgObj ) {
		if (2 == msgId) {
			controller.pendingScanMask &= ~0x04;
			if (0 == controller.pendingScanMask) {
				controller.checkedJunkModel.markShown();
				controller.checkedSummaryModel.markShown();
			}

			controller.pendingSummaryMask &= ~0x04;
			if (0 == controller.pendingSummaryMask) {
				controller.uncheckedJunkModel.markShown();
			}

			controller.notifyScanFinished();
		}

		if( 6 == msgId)
		{
			JunkFileInfo junkInfo = (JunkFileInfo)msgObj;
			// Group types 3 and 1 always count as unchecked junk, whatever the item's checked flag
			// says.
			if(junkInfo.getGroupType()== 3 || junkInfo.getGroupType()== 1)
			{
				controller.uncheckedJunkModel.setJunkSize(controller.uncheckedJunkModel.getJunkSize() + junkInfo.getSize());
				return;
			}

			if (junkInfo.isCheck())
			{
				controller.checkedJunkModel.setJunkSize(controller.checkedJunkModel.getJunkSize() + junkInfo.getSize());
				controller.checkedSummaryModel.setJunkSize(controller.checkedSummaryModel.getJunkSize() + junkInfo.getSize());
			}else
				controller.uncheckedJunkModel.setJunkSize(controller.uncheckedJunkModel.getJunkSize() + junkInfo.getSize());
		}

		if( 7==msgId)
		{
			ScanResultPair resultPair = (ScanResultPair)msgObj;
			JunkFileInfo oldInfo = resultPair.first;
			JunkFileInfo newInfo = resultPair.second;

			// The old item's group and checked flag choose the model, so the change lands where
			// the original size was added; e.g. old size 10 and new size 4 subtract 6.
			if(oldInfo.getGroupType()== 3 || oldInfo.getGroupType()== 1)
			{
				controller.uncheckedJunkModel.setJunkSize(controller.uncheckedJunkModel.getJunkSize() + newInfo.getSize() - oldInfo.getSize());
				return;
			}

			if(oldInfo.isCheck())
			{
				controller.checkedJunkModel.setJunkSize(controller.checkedJunkModel.getJunkSize() + newInfo.getSize() - oldInfo.getSize());
				controller.checkedSummaryModel.setJunkSize(controller.checkedSummaryModel.getJunkSize() + newInfo.getSize() - oldInfo.getSize());
			}else
				controller.uncheckedJunkModel.setJunkSize(controller.uncheckedJunkModel.getJunkSize() + newInfo.getSize() - oldInfo.getSize());
		}

	}
}
