/*
 * Starts a panel slide toward fully closed or fully open, with a duration proportional to the
 * distance travelled.
 */
package com.alterel.ui.widget;

class PanelToggleRunnable implements Runnable {

    final Panel panel;

    PanelToggleRunnable(Panel _panel) {
        panel = _panel;
    }

    @Override
    public void run() {
        int amountToSlide;
        if (panel.maxHeight / 2 > panel.currentHeight) {
            amountToSlide = -panel.currentHeight;
        } else {
            amountToSlide = panel.maxHeight - panel.currentHeight;
        }
        // At either end the midpoint test yields 0, so these cases force a full-height move the
        // other way.
        if (panel.currentHeight == panel.maxHeight) {
            amountToSlide = -panel.maxHeight;
        } else if (panel.currentHeight == 0) {
            amountToSlide = panel.maxHeight;
        }

        panel.listener = new PanelSlideAnimation(panel, amountToSlide);
        final float distance = Math.abs(amountToSlide);
        final float fps = 1.0f;
        final float time = distance / fps;
        // fps is 1, so time equals distance, and a full travel takes 750 ms; for example, 100 of
        // 400 px takes 187 ms.
        final int millis = (int) (time / panel.maxHeight * 750);
        panel.listener.setDuration(millis);
        panel.listener.setAnimationListener(panel.animationListener);
        panel.startAnimation(panel.listener);
    }

}
