/*
 * Forwards a dialog cancel to a StrategyEventListener as event code 5, with the two stored
 * positions and no payload. A null callback makes cancelling a no-op.
 */
package com.ixvatra.security.util;

import android.content.DialogInterface;

import com.alterel.eventstrategy.StrategyEventListener;

final class CallbackCancelListener implements DialogInterface.OnCancelListener {
	final StrategyEventListener callback;
	final int positionA;
	final int positionB;

	CallbackCancelListener(StrategyEventListener callback, int positionA, int positionB) {
		this.callback = callback;
		this.positionA = positionA;
		this.positionB = positionB;
	}

	@Override
	public void onCancel(DialogInterface dlg) {
		if( callback != null ){
            callback.onEvent(5, positionA, positionB, null);
        }
	}
};
