/*
 * Moves the baseline of spanned text by half the gap between a drawable's intrinsic height and the
 * font ascent. Measuring and drawing apply the same shift, so layout matches what is rendered.
 */
package com.alterel.ui.widget;

import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

public class CenteredDrawableSpan extends MetricAffectingSpan {
    int drawableHeight;

    public CenteredDrawableSpan(Drawable drawable) {
        if(drawable != null) {
            drawableHeight = drawable.getIntrinsicHeight();
        }
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        float textHeight = 0 - ds.getFontMetrics().ascent;
        // Example: a drawable 40 px tall with ascent -30 gives textHeight 30 and delta 5, so
        // baselineShift drops by 5. A null drawable leaves the height at 0.
        float originDelta = (drawableHeight - textHeight) / 2;
        ds.baselineShift -= originDelta;
    }

    @Override
    public void updateMeasureState(TextPaint paint) {
        float textHeight = 0 - paint.getFontMetrics().ascent;
        float originDelta = (drawableHeight - textHeight) / 2;
        paint.baselineShift -= originDelta;
    }

}
