/*
 * Splits one animated value into two phases for the layout's icon. Below 255 it sends 255 − value
 * without animation; between 255 and 510 it sends value − 255 with animation.
 */
package com.alterel.ui.widget;

import com.nineoldandroids.animation.ValueAnimator;
import com.nineoldandroids.animation.ValueAnimator.AnimatorUpdateListener;

class JunkItemAlphaDispatcher implements AnimatorUpdateListener
{
    final MainJunkItemLayout layout;
    
    JunkItemAlphaDispatcher( MainJunkItemLayout layout )
    {
        this.layout = layout;
    }

    @Override
    public void onAnimationUpdate( ValueAnimator animation )
    {
        int value = (Integer) animation.getAnimatedValue();
        // For example, 100 sends 155 unanimated and 300 sends 45 animated. A value of exactly 255,
        // or of 510 and above, sends nothing.
        if ( value < 255 )
        {
            layout.icon.animateTo( 255 - value, false );
        }
        else if ( 255 < value && value < 510 )
        {
            layout.icon.animateTo( value - 255, true );
        }
    }
}
