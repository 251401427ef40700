/*
 * Timer tick for a BillowView: applies any pending reset, advances elapsed by 30 until it passes
 * duration, and requests a redraw with postInvalidate.
 */
package com.alterel.ui.widget;

import java.util.TimerTask;

class BillowTimerTask extends TimerTask {
	
	final BillowView view;
	
	BillowTimerTask(BillowView view) {
		this.view = view;
	}
	
	@Override
	public void run() {

		if (view.resetPending) {
			view.reset();
		}
		
		// This holds on only the last tick before elapsed passes duration, so a run emits at most
		// one bubble, and only at mid progress.
		if (view.elapsed <= view.duration && view.elapsed + 30 > view.duration && view.progress >= 0.3 && view.progress <= 0.9) {
			view.emitBubble();
		}

		if (view.elapsed <= view.duration) {
			view.elapsed += 30;
		}

		view.postInvalidate();
	}

}
