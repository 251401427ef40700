/*
 * Redraw hook for ColorBackLayout: each refresh that ThrottledRefresher lets through, or that is
 * forced, invalidates the layout.
 */
package com.alterel.ui.widget;

import android.content.Context;

class ColorBackLayoutRefresher extends ThrottledRefresher
{
    final ColorBackLayout layout;

    ColorBackLayoutRefresher(ColorBackLayout layout, Context context) {
        super(context);
        this.layout = layout;
    }

    @Override
    protected void onRefresh(){
        this.layout.invalidate();
    }
}
