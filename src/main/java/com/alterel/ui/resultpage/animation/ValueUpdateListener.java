/*
 * Receives InterpolatedValue's new value plus its stored pivot whenever interpolate changes it.
 */
package com.alterel.ui.resultpage.animation;

public interface ValueUpdateListener {
    void onValueChanged(float value, float pivotX, float pivotY);
}
