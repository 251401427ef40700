/*
 * Callback that receives a MotionEvent and returns a boolean.
 */
package com.alterel.ui.widget;

import android.view.MotionEvent;

public interface TouchListener {
	public boolean onTouch(MotionEvent event);
}
