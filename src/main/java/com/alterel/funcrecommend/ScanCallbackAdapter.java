/*
 * Connects the SD cache scan to the result feeder. Each found item is offered to resultQueue. When
 * the scan finishes, the feeder is told to stop and an item titled "end" is queued after the last
 * real item.
 */
package com.alterel.funcrecommend;

import com.alterel.scan3.TransformListener;
import com.drarivik.cleaner.bean.JunkCleanItem;

class ScanCallbackAdapter implements TransformListener
{
	final FuncRecomController controller;

	ScanCallbackAdapter(FuncRecomController controller){
		this.controller = controller;
	}

	@Override
	public void onScanFinished(boolean hasSuccess) {
		if(null != controller.resultFeeder){
	               controller.resultFeeder.requestStop(hasSuccess);
	               JunkCleanItem item=new JunkCleanItem();
	               item.setTitle("end");
	               controller.resultQueue.offer(item);
		}
	}

	@Override
	public void onItemFound(JunkCleanItem junkItem) {
		 controller.resultQueue.offer(junkItem);
	}
}
