package com.alterel.funcrecommend;

import com.alterel.scan3.ScanCallback;

/**
 * Passed to resultFeeder so its messages go nowhere.
 */
class EmptyScanListener implements ScanCallback
{
	final FuncRecomController controller;

	EmptyScanListener(FuncRecomController controller){
		this.controller = controller;
	}

	@Override
	public void onMessage(int paramInt1, int paramInt2, int paramInt3,
			Object paramObject) {
		//do nothing
		
	}
}
