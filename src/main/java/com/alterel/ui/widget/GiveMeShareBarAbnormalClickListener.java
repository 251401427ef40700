/*
 * Bound to one share item's view in GiveMeShareBarForAbnormal; a click passes that item's share
 * type to the bar's onShareSelected.
 */
package com.alterel.ui.widget;

import android.view.View;

import com.alterel.util.ShareItem;

class GiveMeShareBarAbnormalClickListener implements View.OnClickListener
{
    final GiveMeShareBarForAbnormal bar;
    final ShareItem item;

    GiveMeShareBarAbnormalClickListener(GiveMeShareBarForAbnormal bar, ShareItem item) {
        this.bar = bar;
        this.item = item;
    }

    public void onClick(View v)
    {
        this.bar.onShareSelected(this.item.type);
    }
}
