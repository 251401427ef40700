/*
 * Tick loop for ColorPointMoveLoadingView. While the view's running flag stays set, it sleeps for
 * intervalTime, fires the tick callback and requests a redraw through postInvalidate.
 */
package com.alterel.ui.widget;

class ColorPointAnimationRunnable implements Runnable
{
    final ColorPointMoveLoadingView view;

    ColorPointAnimationRunnable(ColorPointMoveLoadingView view) {
        this.view = view;
    }

    public void run()
    {
        while (this.view.running)
        {
            try
            {
                Thread.sleep(this.view.intervalTime);
            }
            catch (InterruptedException e)
            {
                // An interrupt is only logged; the loop ends only when running is cleared.
                e.printStackTrace();
            }
            if (this.view.transformationListener != null) {
                this.view.transformationListener.onTick();
            }
            this.view.postInvalidate();
        }
    }
}
