/*
 * Tab click handler bound to one position: it tells the strip's selection listener first, if one
 * is set, then moves the pager there.
 */
package com.alterel.ui.widget;

import android.view.View;

class PagerTabClickListener implements View.OnClickListener {

    final PagerSlidingTabStrip strip;
    final int position;

    PagerTabClickListener(PagerSlidingTabStrip _strip, int _position) {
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
