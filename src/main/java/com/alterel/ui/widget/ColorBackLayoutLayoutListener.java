/*
 * Runs on the next global layout pass after registration. It sizes the drawing bounds to the view,
 * builds the gradient from the current colors, installs it on the paint and announces the height.
 * It then unregisters itself, so it runs only once.
 */
package com.alterel.ui.widget;

import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Rect;
import android.view.ViewTreeObserver;

class ColorBackLayoutLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener
{
    final ColorBackLayout layout;

    ColorBackLayoutLayoutListener(ColorBackLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onGlobalLayout()
    {
        this.layout.bounds = new Rect(0, 0, this.layout.getWidth(),
                this.layout.getHeight());

        // The gradient runs top to bottom along the horizontal center, fully opaque primary at the
        // top and secondary at the bottom. primaryRgb and secondaryRgb must each hold three
        // components, and CLAMP holds the end colors.
        this.layout.gradient = new LinearGradient(
                this.layout.getWidth() / 2,
                0.0F, this.layout.getWidth() / 2,
                this.layout.getHeight(), Color.argb(255,
                        this.layout.primaryRgb[0],
                        this.layout.primaryRgb[1],
                        this.layout.primaryRgb[2]),
                        Color.argb(255, this.layout.secondaryRgb[0],
                                this.layout.secondaryRgb[1],
                                this.layout.secondaryRgb[2]),
                                android.graphics.Shader.TileMode.CLAMP);

        this.layout.paint.setShader(this.layout.gradient);

        this.layout.dispatchHeightChange();

        this.layout.getViewTreeObserver()
        .removeGlobalOnLayoutListener(this);
    }
}
