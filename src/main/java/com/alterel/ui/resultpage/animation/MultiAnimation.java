/*
 * Runs several InterpolatedValue objects as one view Animation. Each frame turns the normalized
 * time into milliseconds and pushes it to each value in turn, then invalidates the view so its
 * drawing code reads the new values.
 */
package com.alterel.ui.resultpage.animation;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import java.util.ArrayList;
import java.util.List;

public class MultiAnimation extends Animation {
    List animations = new ArrayList();
    View view;

    public MultiAnimation(View v, List list) {
        if (v == null)
            throw new NullPointerException("MutiAnimation(), view can't be null");
        if (list == null || list.isEmpty())
            throw new NullPointerException("MutiAnimation(), list can't be empty");
        view = v;
        animations.addAll(list);

        float s = 0, e = 0;
        // Duration is e minus s, where s is the smallest start at or below 0 and e is the largest
        // end; every entry must be an InterpolatedValue or the cast fails.
        for (int i = 0; i < animations.size(); ++i) {
            float ts = ((InterpolatedValue) animations.get(i)).startTime;
            float te = ((InterpolatedValue) animations.get(i)).endTime;
            if (s > ts)
                s = ts;
            if (e < te)
                e = te;
        }
        setDuration((long) (e - s));
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        for (int i = 0; i < animations.size(); ++i) {
            InterpolatedValue iv = (InterpolatedValue) animations.get(i);
            // A null entry ends the frame early, skipping the later values and the invalidate.
            if (iv == null) {
                return;
            }
            iv.getInterpolatedValue(getDuration() * interpolatedTime);
        }
        view.invalidate();
    }

}
