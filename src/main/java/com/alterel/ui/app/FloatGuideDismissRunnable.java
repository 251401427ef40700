/*
 * Dismisses its window when run; FloatGuideWindow.show posts it to fire after the display
 * duration.
 */
package com.alterel.ui.app;

class FloatGuideDismissRunnable implements Runnable {

    FloatGuideDismissRunnable(FloatGuideWindow floatguidewindow) {
        owner = floatguidewindow;
    }

    public void run() {
        owner.dismiss();
    }

    final FloatGuideWindow owner;
}
