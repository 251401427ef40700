/*
 * Scroll listener for the space list that shows or hides the pinned header, depending on where the
 * header layout's bottom edge sits and whether the first row is at the top. When that edge is
 * above the progress container height, or the list has scrolled past row 0, the header is created
 * if needed and shown with header clicks and the scroll bar enabled. When the edge is below it and
 * row 0 is first, all three are turned off. In either case the pinned header is then updated for
 * the first visible row.
 */
package com.alterel.functionactivity;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;

import com.alterel.common.CommonUtils;
import com.alterel.lite.R;
import com.alterel.ui.widget.PinnedHeaderExpandableListView;

/**
 * scroll listener that shows or hides the pinned header view
 *
 *
 */
class SpacePinnedHeaderScrollListener implements AbsListView.OnScrollListener {
    SpacePinnedHeaderScrollListener(final SpaceManagerActivity managerActivity) {
        activity = managerActivity;
    }
    
    final SpaceManagerActivity activity;

    public void onScrollStateChanged(final AbsListView view, final int scrollState) {
        switch (scrollState) {
        case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
            // When scrolling comes to rest, a relayout is requested if either CommonUtils check
            // reports that one is needed.
            if (CommonUtils.needsRelayoutAfterScroll() || CommonUtils.needsRelayoutForDevice()) activity.listView.requestLayout();
            
        }
    }

    public void onScroll(final AbsListView view, final int firstVisibleItem, final int visibleItemCount, final int totalItemCount) {
        
        if (view instanceof PinnedHeaderExpandableListView) {
            final int bottomEdge = activity.headerLayout.getBottom();
            // When bottomEdge equals the progress container height exactly and row 0 is first,
            // neither branch changes anything.
            if (!(bottomEdge < activity.progressContainerHeight || firstVisibleItem != 0)) {                
                if (bottomEdge > activity.progressContainerHeight && firstVisibleItem == 0) {
                    // hide header in the area
                    if (activity.listView.getPinnedHeaderView() != null) {
                        activity.listView.setEnableHeaderClick(false);
                        activity.listView.setPinnedHeaderVisible(false);
                    }
                    
                    activity.listView.setVerticalScrollBarEnabled(false);
                }
            } else {

                // The pinned header may not exist yet, for example when it was not set up on entry
                // for last scan type 4, so it is inflated here once.
                if(activity.listView.getPinnedHeaderView() == null){
                    final View vHeader = LayoutInflater.from(activity.activity)
                            .inflate(R.layout.space_card_header_item, activity.listView, false);
                    activity.listView.setPinnedHeaderView(vHeader);
                }

                activity.listView.setEnableHeaderClick(true);
                activity.listView.setPinnedHeaderVisible(true);
                activity.listView.setVerticalScrollBarEnabled(true);
            }
            ((PinnedHeaderExpandableListView) view).updatePinnedHeader(firstVisibleItem);
        }
    }
}
