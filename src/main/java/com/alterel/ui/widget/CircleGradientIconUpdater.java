package com.alterel.ui.widget;

import com.a.a.ao;
import com.a.a.av;

class CircleGradientIconUpdater implements av
{
    final MainItemCircleGradientIcon icon;
    
    CircleGradientIconUpdater( MainItemCircleGradientIcon icon )
    {
        this.icon = icon;
    }

    @Override
    public void a( ao animation )
    {
        icon.radius = (Integer) animation.k();
        {
          {
                // Alpha fades from 153 at the icon edge to 0 at half the size. Example: size 200,
                // icon width 40, radius 20 gives 153, and radius 100 gives 0.
                icon.alpha = (int) ( 255 * 0.6 * ( icon.size / 2 - icon.radius )
                                / ( icon.size / 2 - icon.icon.getWidth() / 2 ) );
                          
          }
        }
        
        icon.invalidate();
    }
}
