/*
 * Click handler for a single tab position that first informs the strip's selection listener, if
 * any, and then sets the pager's current item to it.
 */
package com.alterel.ui.widget;

import android.view.View;

class PagerTabThirdClickListener implements View.OnClickListener {

    final PagerSlidingTabStrip strip;
    final int position;

    PagerTabThirdClickListener(PagerSlidingTabStrip _strip, int _position) {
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
