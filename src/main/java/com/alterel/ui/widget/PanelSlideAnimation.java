/*
 * Animates a panel's content height instead of translating it. Each frame sets the height to
 * currentHeight plus the offset scaled by progress, clamped between 0 and maxHeight.
 */
package com.alterel.ui.widget;

import android.view.animation.Transformation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;

class PanelSlideAnimation extends TranslateAnimation {

    final Panel panel;
    private int offset;

    public PanelSlideAnimation(Panel _panel, int _offset) {
        // All deltas are zero, so the base translation moves nothing.
        super(0, 0, 0, 0);
        panel = _panel;
        this.offset = _offset;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        final LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) panel.contentView.getLayoutParams();

        if (offset > 0) {
            // For example, currentHeight 100, offset 200 and time 0.5 give 200, and the result
            // never exceeds maxHeight.
            layoutParams.height = Math.min(panel.maxHeight, panel.currentHeight
                    + (int) (offset * interpolatedTime));
        } else {
            layoutParams.height = Math.max(0, panel.currentHeight
                    + (int) (offset * interpolatedTime));
        }

        panel.contentView.setLayoutParams(layoutParams);
    }

}
