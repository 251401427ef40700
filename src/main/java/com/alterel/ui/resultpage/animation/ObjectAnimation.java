/*
 * View Animation that moves a float linearly from fromValue to toValue over its interpolated time
 * and exposes it through getValue for the view's drawing code.
 */
package com.alterel.ui.resultpage.animation;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public class ObjectAnimation extends Animation implements FloatValueProvider {
    View view;
    float fromValue, toValue, value;

    public ObjectAnimation(View v, float f, float t) {
        if (v == null)
            throw new NullPointerException("ObjectAnimation(), view can't be null");
        view = v;
        fromValue = f;
        toValue = t;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        float val = fromValue + (toValue - fromValue) * interpolatedTime;
        // Skips the invalidate when a frame produces the same value as the last one.
        if (val == value) {
            return;
        }
        value = val;
        view.invalidate();
    }

    public void setValue(float value) {
        this.value = value;
    }

    @Override
    public float getValue() {
        return value;
    }
}
