/*
 * Gives the title back view pressed feedback: touching down fades it to half alpha, and lifting or
 * cancelling restores full alpha. Returning false leaves click handling to the view.
 */
package com.alterel.functionfragment;

import android.view.MotionEvent;
import android.view.View;

class TouchAlphaListener implements View.OnTouchListener
{
	final JunkStandardFragment fragment;

	TouchAlphaListener(JunkStandardFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			fragment.fadeView(fragment.titleBack, 0.5f);
			break;
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			fragment.fadeView(fragment.titleBack, 1f);
			break;
		}
		return false;
	}
}
