/*
 * Feeds the animated end color into the layout and maps progress through the layout's
 * mapGoalToLevel.
 */
package com.alterel.ui.widget;

class ColorBackLayoutEndColorListener extends CircleColorAnimator
{
    final ColorBackLayout layout;

    ColorBackLayoutEndColorListener(ColorBackLayout layout) {
        this.layout = layout;
    }

    @Override
    protected void onColors(int[] colors){
        super.onColors(colors);
        // Stored as a copy. This method does not rebuild the gradient, so the new bottom color
        // shows only when a gradient is next built.
        this.layout.secondaryRgb = colors.clone();
    }

    @Override
    protected int mapProgress(int progress){
        return this.layout.mapGoalToLevel(progress);
    }
}
