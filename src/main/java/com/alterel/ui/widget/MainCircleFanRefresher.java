/*
 * Redraw hook for MainCircleFan: each refresh that ThrottledRefresher lets through invalidates the
 * fan.
 */
package com.alterel.ui.widget;

import android.content.Context;

class MainCircleFanRefresher extends ThrottledRefresher
{
    final MainCircleFan fan;

    MainCircleFanRefresher(MainCircleFan fan, Context context) {
        super(context);
        this.fan = fan;
    }

    @Override
    protected void onRefresh()
    {
        this.fan.invalidate();
    }
}
