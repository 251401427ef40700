/*
 * Maps a time inside [startTime, endTime] to a value between fromValue and toValue, optionally
 * shaped by an Interpolator, and caches the result as the current value. MultiAnimation feeds it
 * times, drawing code reads getValue, and an optional listener hears each change along with the
 * pivot set by setPivot.
 */
package com.alterel.ui.resultpage.animation;

import android.view.animation.Interpolator;

public class InterpolatedValue implements FloatValueSource {
    float fromValue, toValue, currentValue;
    float pivotMid, pivotX, pivotY;
    float startTime, endTime;
    Interpolator interpolator;
    ValueUpdateListener listener;

    public InterpolatedValue(float fv, float tv, float s, float e, Interpolator i) {
        fromValue = fv;
        toValue = tv;
        startTime = s;
        endTime = e;
        interpolator = i;
    }

    public void setRange(float fv, float tv, float s, float e) {
        fromValue = fv;
        toValue = tv;
        startTime = s;
        endTime = e;
    }

    // step = |(tv-fv)/speed|, time = Math.max(step, limit);
    // setRange(fv, tv, s, e=s+time);
    public void setRangeWithLimit(float fv, float tv, float s, float speed, float limit) {
        // The (int) cast drops the fraction: going from 0 to 100 at speed 3 gives 33, and with a
        // limit of 40 the range becomes s to s+40.
        float step = (int) Math.abs((tv - fv) / speed);
        if (step < limit)
            step = limit;
        setRange(fv, tv, s, s + step);
    }

    public void setListener(ValueUpdateListener l) {
        listener = l;
    }

    // maps time in [startTime, endTime] to 0~1
    public float getInterpolatedValue(float t) {
        // When startTime equals endTime, any t after startTime divides to +Infinity, which clamps
        // to 1 and gives toValue.
        return interpolate((t - startTime) / (endTime - startTime));
    }

    // input clamped to 0~1
    public float interpolate(float t) {
        if (t < 0) {
            t = 0;
        }
        if (t > 1) {
            t = 1;
        }
        if (interpolator != null)
            t = interpolator.getInterpolation(t);

        float val = fromValue + t * (toValue - fromValue);
        // The listener fires only on a real change, so repeated frames at the same value stay
        // silent; setValue changes currentValue without notifying anyone.
        if (val != currentValue) {
            currentValue = val;
            if (listener != null)
                listener.onValueChanged(val, pivotX, pivotY);
        }
        return currentValue;
    }

    public float getRangeSize() {
        return endTime - startTime;
    }

    public void setValue(float value) {
        currentValue = value;
    }

    @Override
    public float getValue() {
        return currentValue;
    }

    public float getPivotX() {
        return pivotX;
    }

    public float getPivotY() {
        return pivotY;
    }

    public void setPivot(float x, float y) {
        pivotX = x;
        pivotY = y;
        pivotMid = (x + y) / 2f;
    }
}
