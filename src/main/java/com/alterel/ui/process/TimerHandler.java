/*
 * Runs on the controller's background timer looper and paces the animation: each tick reads the
 * shared controller fields, posts the value to show to the UI handler, and reschedules itself
 * every frameInterval ms until the goal is met, then marks the controller idle. Message 45 drives
 * increases and 48 decreases.
 */
package com.alterel.ui.process;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

final class TimerHandler extends Handler {
	final BoostProgressController owner;
	public TimerHandler( BoostProgressController owner, Looper looper ){
		super( looper );
		this.owner = owner;
	}
	@Override
	public void handleMessage( Message msg ) {
		if( owner.debug ){
			Log.e("test", "----TimerHandler-------handleMessage----------------" + msg.what);
		}
		// In low mode no ticking happens, and an idle controller ignores ticks, which is how
		// stopTimer and setPendingDecrease halt the loop.
		if( owner.lowMode ){
			owner.idle = true;
		}else if( !owner.idle ){
			switch( msg.what ){
				case 45:{
					owner.uiHandler.removeMessages( 45 );
					// The UI handler adds step to currentPercent for each 45 it handles, so this
					// check ends the loop once that catches up; the final tick sends targetPercent
					// exactly.
					if (owner.targetPercent > 0 && owner.currentPercent < owner.targetPercent) {
						owner.uiHandler.sendMessage(owner.uiHandler.obtainMessage(45, owner.currentPercent, 0));
						sendEmptyMessageDelayed(45, owner.frameInterval);
					}else{
						owner.uiHandler.sendMessage(owner.uiHandler.obtainMessage(45, owner.targetPercent, 0));
						owner.idle = true;
					}
					break;
				}
				case 48:{
					owner.uiHandler.removeMessages( 48 );
					removeMessages( 48 );
					boolean needDecrease;
					if (owner.freeMode) {
						needDecrease = owner.freeableSize > 0;
					} else {
						needDecrease = owner.currentPercent > owner.minPercent;
					}
					
					
					if (owner.debug) {
						Log.i("test", "isNeedDecrease:" + needDecrease + "__________________TimerHandler_______________" + owner.freeableSize);
					}
					
					if( owner.debug ){
						Log.e("test", "-----------decreasePercent-当前次数---------------times:" + owner.decreaseTimes);
						owner.decreaseTimes++;
					}
					// Both currentPercent and freeableSize drop each tick whatever the mode; with
					// step 5 and minPercent 50, 80 goes 75, 70 down to 50, then the next tick
					// stops.
					if ( needDecrease ) {
						owner.currentPercent -= owner.step;
						owner.freeableSize -= owner.stepSize;
						owner.uiHandler.sendMessage(owner.uiHandler.obtainMessage(48, owner.currentPercent, 0));
						sendEmptyMessageDelayed(48,owner.frameInterval);
					}else{
						if (owner.freeMode) {
							owner.freeableSize = 0;
						} else {
							owner.currentPercent = owner.minPercent;
						}
						owner.uiHandler.sendMessage(owner.uiHandler.obtainMessage(48, owner.freeMode ? 0 : owner.minPercent, 0));
						owner.idle = true;
					}
					break;
				}
				default:
			}
			if( owner.debug ){
				Log.d("test", owner.currentPercent + "______________________handleMessage_______________" + owner.targetPercent);
			}
		}
	}
}
