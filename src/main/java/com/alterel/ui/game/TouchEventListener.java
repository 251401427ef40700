package com.alterel.ui.game;

import android.view.MotionEvent;

/**
 * A listener for touch event.
 */
public interface TouchEventListener {
    /**
     * Called if touch event occurs.
     *
     * @param ev MotionEvent of touch event;
     */
    void onTouchEvent(MotionEvent ev);
}
