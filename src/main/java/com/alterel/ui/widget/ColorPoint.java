/*
 * One animated dot of ColorPointMoveLoadingView. The view sets the phase, advancePhase applies
 * that phase's radius and alpha to the dot's paint and wraps the phase at the period, and
 * computeOffset turns the phase into a sine-shaped position.
 */
package com.alterel.ui.widget;

import android.graphics.Paint;

class ColorPoint
{
    private int offset;
    int index;
    final ColorPointMoveLoadingView view;
    private Paint paint;
    private float radius;
    private float baseRadius;
    private int alpha;
    private int period;
    private int phase;

    public ColorPoint(ColorPointMoveLoadingView view, Paint paint, float radius, int alpha,
            int period, int phase)
    {
        this.view = view;
        this.index = 0;
        this.paint = paint;
        this.baseRadius = radius;
        this.radius = radius;
        this.alpha = alpha;
        this.period = period;
        this.phase = phase;
    }

    public Paint getPaint()
    {
        return this.paint;
    }

    public float getRadius()
    {
        return this.radius;
    }

    private double sineValue()
    {
        // sin(phase·π/period) is positive within a period, peaks at half the period and is 0 at
        // phase 0 or period.
        return Math.sin(this.phase * 3.141592653589793D / this.period);
    }

    public int computeOffset()
    {
        double alpha = sineValue();
        if (alpha < 0.0D) {
            alpha = 0.0D;
        }
        // With period 40, phase 20 gives 1.0·20 = 20, and phase 10 gives about 0.707·10, truncated
        // to 7.
        this.offset = ((int)(alpha * this.phase));
        return this.offset;
    }

    public int advancePhase()
    {
        updateAlpha();
        // The phase is only wrapped here, never advanced; the view moves it through setPhase.
        if (this.phase >= this.period) {
            this.phase = 0;
        }
        return this.phase;
    }

    private void updateAlpha()
    {
        // With period 40, phases 0–9 grow the radius by the view's step at full alpha and 10–19
        // shrink it. From 20 the base radius returns, from 25 alpha drops by 30 while it stays
        // non-negative, and from 30 it can also rise by 30 while below 255.
        if (this.phase >= this.period / 2) {
            this.radius = this.baseRadius;
            if ((this.phase >= this.period / 2 + this.period / 8) && (this.phase <= this.period) && (this.alpha - 30 >= 0)) {
                this.alpha -= 30;
            }
            if ((this.phase >= this.period - this.period / 4) && (this.phase <= this.period) && (this.alpha + 30 < 255)) {
                this.alpha += 30;
            }
        } else if (this.phase >= this.period / 4) {
            this.radius -= this.view.step;
        } else {
            this.radius += this.view.step;
            this.alpha = 255;
        }
        this.paint.setAlpha(this.alpha);
    }

    public void setPhase(int phase)
    {
        this.phase = phase;
    }
}
