/*
 * Click handler fixed to one tab position; it notifies the strip's tab selection listener when
 * present, then switches the pager to that page.
 */
package com.alterel.ui.widget;

import android.view.View;

class PagerTabSecondClickListener implements View.OnClickListener {

    final PagerSlidingTabStrip strip;
    final int position;

    PagerTabSecondClickListener(PagerSlidingTabStrip _strip, int _position) {
        strip = _strip;
        position = _position;
    }

    @Override
    public void onClick(View v) {
        if (null != strip.tabSelectedListener) {
            strip.tabSelectedListener.onTabSelected(position);
        }
        strip.pager.setCurrentItem(position);
    }

}
