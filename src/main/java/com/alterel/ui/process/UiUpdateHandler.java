/*
 * Applies animation state to views on the thread that built it, holding the controller only weakly
 * so queued messages are dropped once it is collected. Message 45 shows an increasing value and
 * advances currentPercent, 47 sets the background colour, and 48 shows a decreasing percent or
 * freeable size.
 */
package com.alterel.ui.process;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.lang.ref.WeakReference;

/**
 * 负责界面的渲染
 */
class UiUpdateHandler extends Handler {
	private final WeakReference owner;
	
	/**
	 * The no-argument Handler constructor binds to the current thread's Looper, so the controller
	 * must be built on a looper thread.
	 */
	public UiUpdateHandler( BoostProgressController owner) {
		super();
		this.owner = new WeakReference(owner);
	}

	@Override
	public void handleMessage( Message msg ) {
		super.handleMessage( msg );
		BoostProgressController ctl = (BoostProgressController) owner.get();
		if( ctl == null ) {
			return;
		}
		if( ctl.debug ){
			Log.d("test", "----------InterHandler------handleMessage--------------arg1-----" + msg.arg1);
		}
		int curValue = msg.arg1;
		switch( msg.what ){
			case 45:{
				ctl.updateGradualLevel( curValue, true );
				float percent = curValue / 100f;
				if( !ctl.lowMode ) {
					ctl.billowView.setPercentage( percent );

					// Advances here, paced by the timer's 45 ticks: with target 23 and step 5,
					// currentPercent goes 0, 5 up to 25, and onTargetReached fires on reaching 25,
					// the first value not below 23.
					if (ctl.currentPercent < ctl.targetPercent) {
						ctl.currentPercent += ctl.step;
						if (ctl.currentPercent >= ctl.targetPercent) {
							ctl.increasing = false;
							if (ctl.listener != null) {
								ctl.listener.onTargetReached();
							}
						}
					} else {
						ctl.idle = true;
					}
				}
				if( ctl.debug ){
					Log.d("test",  curValue + "______________________MSG_HANDLER_UPDATE_SIZE____________isLowFlag:" + ctl.lowMode);
				}
				// In free mode the freeable size replaces the percent text, while the indicator
				// still follows arg1.
				if (ctl.freeMode) {
					ctl.shadowView.setValue(ctl.freeableSize);
				}else{
					if (ctl.label != null) {
						ctl.shadowView.setText(ctl.label);
					}
					ctl.shadowView.setPercent( curValue );
				}
				break;
			}
			case 47:{
				if( !ctl.colorLocked ){
					ctl.rootView.setBackgroundColor( msg.arg1 );
				}
				break;
			}
			case 48:{
				if (ctl.debug) {
					Log.d("test", "InterHandler----------------mIsInFreeableSizeState:" + ctl.freeMode);
				}
				if (ctl.freeMode) {
					//如果小于步长、颜色固定住了或需立即结束，直接设置为0
					if (ctl.freeableSize < ctl.stepSize || ctl.colorLocked || ctl.pendingDecrease) {
						ctl.freeableSize = 0;
					}
					if (ctl.debug) {
						Log.d("test", "InterHandler---设置当前内存大小-------------" + ctl.freeableSize);
					}
					ctl.shadowView.setValue(ctl.freeableSize);
				} else {
					if (ctl.label != null) {
						ctl.shadowView.setText(ctl.label);
					}
					// Clamps after a step overshoots below zero, such as 3 minus 5.
					if( ctl.currentPercent < 0 ){
						ctl.currentPercent = 0;
					}
					ctl.shadowView.setPercent(ctl.currentPercent);
				}
				if (ctl.debug) {
					Log.e("test", ctl.freeableSize + "<----ctl.mFreeableSize----InterHandler-------" + ctl.stepSize + "--->" + (ctl.stepSize / (1024 * 1024)));
				}
				
				ctl.updateGradualLevel(ctl.currentPercent, !ctl.lowMode);
				
				float percent = ctl.currentPercent / 100f;
				if( !ctl.lowMode ) {
					ctl.billowView.setPercentage( percent );
				}
				
				if( ctl.debug ){
					Log.d("test", ctl.currentPercent + "______________________InterHandler____________isLowFlag:" + ctl.lowMode);
				}
				// Also clears queued 48s on this handler, so no stale frame is drawn after a stop.
				if( ctl.pendingDecrease || ctl.lowMode ){
					// stop decreasing at once
					removeMessages( 48 );
					ctl.pendingDecrease = false;
					ctl.idle = true;
				}
				break;
			}
			default:
		}
	}
}
