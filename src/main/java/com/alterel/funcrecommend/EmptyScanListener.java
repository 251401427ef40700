/*
 * Callback that ignores every message, used where a scan task needs a callback but its results
 * reach the controller another way.
 */
package com.alterel.funcrecommend;

import com.alterel.scan3.ScanCallback;

class EmptyScanListener implements ScanCallback
{
	final FuncRecomController controller;

	EmptyScanListener(FuncRecomController controller){
		this.controller = controller;
	}

	@Override
	public void onMessage(int what, int arg1, int arg2,
			Object obj) {
		//do nothing
		
	}
}
