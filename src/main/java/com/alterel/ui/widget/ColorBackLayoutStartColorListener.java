/*
 * Feeds the animated start color into ColorBackLayout. Each color update rebuilds the gradient and
 * forces a redraw, and each progress update records the goal and notifies the color listener. Both
 * paths share the layout's goal, lastGoal and gradientColors fields.
 */
package com.alterel.ui.widget;

import android.graphics.Color;
import android.graphics.LinearGradient;

class ColorBackLayoutStartColorListener extends CircleColorAnimator
{
    final ColorBackLayout layout;

    ColorBackLayoutStartColorListener(ColorBackLayout layout){
        this.layout = layout;
    }

    @Override
    protected void onColors(int[] colors){
        super.onColors(colors);

        // The gradient is rebuilt from this new top color and the current secondaryRgb, which must
        // already hold three components.
        this.layout.primaryRgb = colors.clone();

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
        if (this.layout.colorChangeListener != null)
        {
            // The array is kept by reference, not copied, and is reused by later progress
            // callbacks.
            this.layout.gradientColors = colors;
            this.layout.colorChangeListener.onColorsUpdated(colors, this.layout.goal,
                    this.layout.lastGoal);
        }
        if (this.layout.colorDrawer != null) {
            // Forced, so the color change is drawn even inside the 30 ms throttle window.
            this.layout.colorDrawer.refreshThrottled(true);
        }
    }

    @Override
    protected void onProgress(int progress, int rounded){
        super.onProgress(progress, rounded);
        this.layout.goal = progress;
        if ((this.layout.colorChangeListener != null) && (this.layout.gradientColors != null)) {
            // lastGoal still holds the previous rounded value here and is updated only after this
            // call. With rounded 3 and then 4, the second call reports 3.
            this.layout.colorChangeListener.onColorsUpdated(this.layout.gradientColors, this.layout.goal, this.layout.lastGoal);
        }
        this.layout.lastGoal = rounded;
    }

    @Override
    protected int mapProgress(int progress){
        return this.layout.mapGoalToLevel(progress);
    }
}
