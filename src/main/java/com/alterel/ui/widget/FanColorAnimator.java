/*
 * Stores a clone of each reported colour as the fan's baseColor, so later writes to currentColors
 * leave it unchanged.
 */
package com.alterel.ui.widget;

class FanColorAnimator extends CircleColorAnimator
{
    final MainCircleFan fan;
    
    FanColorAnimator( MainCircleFan fan )
    {
        this.fan = fan;
    }

    @Override
    protected void onColors( int[] colors )
    {
        super.onColors( colors );
        fan.baseColor = colors.clone();
    }
}
