/*
 * Keeps a tab strip's scroll and position state in step with a pager, then forwards every event to
 * an optional delegate listener.
 */
package com.alterel.ui.widget;

import android.support.v4.view.ViewPager;

class PagerPageChangeListener implements ViewPager.OnPageChangeListener {

    final PagerSlidingTabStrip strip;

    PagerPageChangeListener(PagerSlidingTabStrip _strip) {
        strip = _strip;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        strip.currentPosition = position;
        strip.currentPositionOffset = positionOffset;

        // The scroll offset is the slid fraction of the current tab's width: a 200 px tab at
        // offset 0.25 gives 50. A missing child at this position throws.
        final int tabWidth = strip.tabsContainer.getChildAt(position).getWidth();
        final int newScrollX = (int) ((tabWidth) * positionOffset);
        strip.scrollToChild(position, newScrollX);

        strip.invalidate();

        if (strip.delegatePageListener != null) {
            strip.delegatePageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // 0: the pager is idle
        if (state == 0) {
            // Snaps to the settled page with no partial offset.
            strip.scrollToChild(strip.pager.getCurrentItem(), 0);
        }

        if (strip.delegatePageListener != null) {
            strip.delegatePageListener.onPageScrollStateChanged(state);
        }
    }

    @Override
    public void onPageSelected(int position) {
        if (strip.delegatePageListener != null) {
            strip.delegatePageListener.onPageSelected(position);
        }
    }
}
