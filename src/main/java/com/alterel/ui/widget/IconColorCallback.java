/*
 * Receives color and progress updates, and the end of the color animation.
 */
package com.alterel.ui.widget;

public interface IconColorCallback {
    public void onColorsChanged(int[] colors, int progress);
    
    public void onAnimationDone();
}
