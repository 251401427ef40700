/*
 * Controls the junk list's scroll-dependent display. A pinned group header appears once the list
 * scrolls past its first row, and at the top of the list the header graphic fades as the first row
 * moves.
 */
package com.alterel.functionfragment;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;

import com.alterel.common.CommonUtils;
import com.alterel.lite.R;

class JunkListScrollListener implements AbsListView.OnScrollListener {
    final JunkStandardFragment fragment;
    JunkListScrollListener(final JunkStandardFragment outer) {
        this.fragment = outer;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState) {
            case SCROLL_STATE_IDLE:
                // When scrolling becomes idle, a layout is requested only when CommonUtils reports
                // that the device needs it.
                if (CommonUtils.needsIdleRelayout() || CommonUtils.needsIdleRefresh()) {
                    fragment.listView.requestLayout();
                }
                break;
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (firstVisibleItem != 0) {
            // The pinned header is inflated once and then reused; its tag is its own layout id.
            if (fragment.listView.getPinnedHeaderView() == null) {
                final View headerView = LayoutInflater.from(fragment.activity).inflate(R.layout.junk_item_group_header, fragment.listView, false);
                headerView.setTag(Integer.valueOf(R.layout.junk_item_group_header));
                fragment.listView.setPinnedHeaderView(headerView);
            }

            fragment.listView.setEnableHeaderClick(true);
            fragment.listView.setPinnedHeaderVisible(true);
            fragment.listView.setVerticalScrollBarEnabled(true);

        } else if (firstVisibleItem == 0) {
            if (fragment.listView.getPinnedHeaderView() != null) {
                fragment.listView.setEnableHeaderClick(false);
                fragment.listView.setPinnedHeaderVisible(false);
            }

            fragment.listView.setVerticalScrollBarEnabled(false);

            if (view.getChildAt(0) != null) {
                // firstVisibleItem is 0 here, so this is the first child. Its bottom divided by
                // 136dp gives the fade ratio; for example, 204px at density 3 (408px) gives 0.5.
                final float ratio = (float)(view.getChildAt(firstVisibleItem).getBottom()) / CommonUtils.dipToPx(fragment.getActivity(), 136F);
                fragment.fadeView(fragment.headerDrawView, ratio);
            }
        }

        // Runs on every scroll so the pinned header follows the first visible item.
        fragment.listView.updatePinnedHeader(firstVisibleItem);
    }
}
