package com.alterel.ui.widget;

import com.a.a.ao;
import com.a.a.av;

class JunkItemAlphaDispatcher implements av
{
    final MainJunkItemLayout layout;
    
    JunkItemAlphaDispatcher( MainJunkItemLayout layout )
    {
        this.layout = layout;
    }

    @Override
    public void a( ao animation )
    {
        int value = (Integer) animation.k();
        // Values 0 to 254 fade the icon back without animation. Values 256 to 509 animate up.
        if ( value < 255 )
        {
            layout.mainIcon.animateTo( 255 - value, false );
        }
        else if ( 255 < value && value < 510 )
        {
            // Exactly 255, and 510 or more, are ignored.
            layout.mainIcon.animateTo( value - 255, true );
        }
    }
}
