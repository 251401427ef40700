/*
 * Keeps a copy of the current section's header in footerLayout while the list scrolls. On each
 * scroll it finds the row lying under footerLayout's bottom edge and asks the adapter for that
 * row's group and its position within the group. It then picks a mode: show a header statically,
 * start a push transition, pin the header to the last row, or leave things as they are.
 * pendingGroup records which group's header was placed so unchanged groups are not rebuilt.
 * Headers must be measured before transition offsets are computed.
 */
package com.alterel.ui.process;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.RelativeLayout;

class StickyHeaderScrollListener implements AbsListView.OnScrollListener {
    /**
     * Set when the top row is the last one of the final group and half scrolled off. It is cleared
     * only when the visible position changes, so pin offsets keep updating on every scroll until
     * then.
     */
    private boolean shouldPin;
    /**
     * Measured height of the header footerLayout held when the transition began.
     */
    private int headerHeight;
    private View currentHeaderView;
    /**
     * Height being interpolated from: the in-list header row's height when scrolling down, or the
     * previous group's header height when scrolling up.
     */
    private int previousHeaderHeight;
    private View previousHeaderView;
    /**
     * Starts at -1, so the first scroll with items always runs mode selection.
     */
    private int lastTopPosition;
    /**
     * New visible position minus the old one. Its sign gives the direction, and its size exceeds 1
     * when rows are skipped, which scales the interpolation.
     */
    private int scrollDirection;
    private int currentGroup;
    /**
     * True during a push transition; resetStickyState starts one and scrollToGroup ends it.
     */
    private boolean stickyActive;
    /**
     * True only when both heights are positive, which keeps the divisions in onScroll away from
     * zero.
     */
    private boolean headerReady;
    /**
     * Group last placed by scrollToGroup, or currentGroup + 1 after pinning. A value of -1
     * guarantees the next comparison with currentGroup differs.
     */
    private int pendingGroup;
    final ProcessHeaderListView headerListView;

    StickyHeaderScrollListener(ProcessHeaderListView headerListView) {
        this.headerListView = headerListView;
        this.lastTopPosition = -1;
        this.scrollDirection = 0;
        this.currentGroup = 0;
        this.stickyActive = false;
        this.headerReady = false;
        this.pendingGroup = -1;
        this.shouldPin = false;
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int state) {
        // no-op
    }

    @Override
    public void onScroll(AbsListView absListView, int firstVisible, int visibleCount, int totalCount) {
        // Removing the list's own header view count makes positions adapter-relative. A negative
        // result means one of those header views is still on screen, so the copied header is
        // cleared.
        firstVisible -= this.headerListView.listView.getHeaderViewsCount();
        if (firstVisible < 0) {
            this.headerListView.footerLayout.removeAllViews();
            return;
        }
        // At the very top, group 0's header is placed before any other logic.
        if (totalCount > 0 && firstVisible == 0) {
            this.replaceHeaderView(0);
        }

        int visiblePosition = this.findVisiblePosition(firstVisible, visibleCount);
        // Modes are re-chosen only when the row under the header changes; scrolling within the
        // same row reuses the last decision.
        if (totalCount > 0 && this.lastTopPosition != visiblePosition) {
            this.scrollDirection = visiblePosition - this.lastTopPosition;
            this.currentGroup = this.headerListView.adapter.getSectionIndex(visiblePosition);
            boolean isHeader = this.headerListView.adapter.isHeaderPosition(visiblePosition);
            boolean hasPrevGroup = this.headerListView.adapter.hasGroup(this.currentGroup - 1);
            boolean hasNextGroup = this.headerListView.adapter.hasGroup(this.currentGroup + 1);
            boolean hasCurrentGroup = this.headerListView.adapter.hasGroup(this.currentGroup);
            boolean isLastInGroup = this.headerListView.adapter.getChildPosition(visiblePosition)
                    == this.headerListView.adapter.getChildCount(this.currentGroup) - 1;
            boolean isFirstInGroup = this.headerListView.adapter.getChildPosition(visiblePosition) == 0;
            boolean isLastVisible = isFirstInGroup && !hasCurrentGroup
                    && hasPrevGroup && visiblePosition != firstVisible;
            // Pins only for the last row of the final group, and only when at least half of the
            // top child sits above the list's top edge. For an 80 pixel child, a top of -40
            // qualifies and -39 does not.
            boolean shouldTransition = isLastInGroup && hasCurrentGroup
                    && !hasNextGroup && visiblePosition == firstVisible
                    && Math.abs(this.headerListView.listView.getChildAt(0).getTop())
                    >= this.headerListView.listView.getChildAt(0).getHeight() / 2;
            this.shouldPin = false;

            // A header row of the first group picks the group above when scrolling up and its own
            // group otherwise. For group 0 that upward choice asks for group -1.
            if (isHeader && !hasPrevGroup && firstVisible >= 0) {
                this.scrollToGroup(this.scrollDirection < 0 ? this.currentGroup - 1 : this.currentGroup);
            } else if ((isHeader && firstVisible > 0) || isLastVisible) {
                this.resetStickyState();
            } else if (shouldTransition) {
                this.shouldPin = true;
            } else if (this.pendingGroup != this.currentGroup) {
                this.scrollToGroup(this.currentGroup);
            }

            this.lastTopPosition = visiblePosition;
        }

        if (this.stickyActive) {
            // The row's top relative to the list, or 0 when the row is above the first visible
            // child.
            int childTop = visiblePosition >= firstVisible
                    ? this.headerListView.listView.getChildAt(visiblePosition - firstVisible).getTop() : 0;
            // Measuring runs once per transition, because resetStickyState clears headerReady.
            if (!this.headerReady) {
                this.measureHeaders(visiblePosition, firstVisible);
            }

            int clampedOffset = 0;
            if (this.headerReady) {
                // Moving down with the old height 40, the new height 60 and childTop 30 gives
                // deltaDiff 20, fraction 20*30/60 = 10 and an offset of 40 + 10 = 50.
                int deltaDiff = (this.headerHeight - this.previousHeaderHeight) * this.scrollDirection;
                int fraction = deltaDiff * Math.abs(childTop)
                        / (this.scrollDirection < 0 ? this.previousHeaderHeight : this.headerHeight);
                int baseHeight = this.scrollDirection > 0 ? this.previousHeaderHeight : this.headerHeight;
                clampedOffset = baseHeight + fraction;
            }

            // Only upward shifts are applied: continuing the example, 30 - 50 = -20, so
            // footerLayout scrolls by 20, while a positive difference clamps to 0.
            int clampedTop = Math.min(0, childTop - clampedOffset);
            this.headerListView.footerLayout.scrollTo(0, -clampedTop);
            // When the interpolated height changes, the active header's top margin absorbs the
            // slack and footerLayout is resized to that height, so the header grows or shrinks as
            // rows pass.
            if (this.headerReady && clampedOffset != this.headerListView.footerLayout.getLayoutParams().height) {
                RelativeLayout.LayoutParams headerParams = (RelativeLayout.LayoutParams) (this.scrollDirection < 0
                        ? this.previousHeaderView.getLayoutParams() : this.currentHeaderView.getLayoutParams());
                headerParams.topMargin = clampedOffset - headerParams.height;
                this.headerListView.footerLayout.getLayoutParams().height = clampedOffset;
                this.headerListView.footerLayout.requestLayout();
            }
        }

        if (this.shouldPin) {
            if (this.pendingGroup != this.currentGroup) {
                this.replaceHeaderView(this.currentGroup);
                this.pendingGroup = this.currentGroup + 1;
            }

            // footerLayout's height minus the first child's visible bottom: with a height of 60
            // and a child 80 high at top -50, the bottom is 30, so the header scrolls up 30 and
            // ends level with the row.
            int pinOffset = this.headerListView.footerLayout.getLayoutParams().height
                    - (this.headerListView.listView.getChildAt(0).getHeight()
                    + this.headerListView.listView.getChildAt(0).getTop());
            this.headerListView.footerLayout.scrollTo(0, pinOffset);
        }
    }

    /**
     * Starts a transition; headers are remeasured on the next scroll, and pendingGroup is cleared
     * so any later scrollToGroup rebuilds.
     */
    private void resetStickyState() {
        this.stickyActive = true;
        this.headerReady = false;
        this.pendingGroup = -1;
    }

    /**
     * Ends any transition and shows the given group's header statically, remembering it so the
     * next scroll does not rebuild the same group.
     */
    private void scrollToGroup(int groupIndex) {
        this.stickyActive = false;
        this.replaceHeaderView(groupIndex);
        this.headerListView.footerLayout.requestLayout();
        this.pendingGroup = groupIndex;
    }

    /**
     * Collects the two heights a transition interpolates between. Scrolling up, it loads the
     * previous group's header into footerLayout and shifts the content up by the current height.
     */
    private void measureHeaders(int visiblePosition, int firstVisible) {
        if (this.scrollDirection > 0) {
            this.previousHeaderHeight = visiblePosition >= firstVisible
                    ? this.headerListView.listView.getChildAt(visiblePosition - firstVisible).getMeasuredHeight() : 0;
        }

        // Read before the swap below, so this refers to the header footerLayout showed when the
        // transition began.
        this.currentHeaderView = this.headerListView.footerLayout.getChildAt(0);
        this.headerHeight = this.currentHeaderView != null
                ? this.currentHeaderView.getMeasuredHeight() : this.headerListView.footerLayout.getHeight();

        if (this.scrollDirection < 0) {
            if (this.pendingGroup != this.currentGroup - 1) {
                this.replaceHeaderView(Math.max(0, this.currentGroup - 1));
                this.previousHeaderView = this.headerListView.footerLayout.getChildAt(0);
            }
            this.previousHeaderHeight = this.headerListView.footerLayout.getChildCount() > 0
                    ? this.headerListView.footerLayout.getChildAt(0).getMeasuredHeight() : 0;
            this.headerListView.footerLayout.scrollTo(0, this.headerHeight);
        }

        // If any height is still zero, headerReady stays false and the next scroll in the
        // transition measures again.
        this.headerReady = this.currentHeaderView != null
                && this.headerHeight > 0 && this.previousHeaderHeight > 0;
    }

    /**
     * Replaces only footerLayout's first child. The new header is measured at once at
     * footerLayout's exact width with unbounded height, so its measured height can size
     * footerLayout before any layout pass.
     */
    private void replaceHeaderView(int groupIndex) {
        if (this.headerListView.footerLayout.getChildAt(0) != null) {
            this.headerListView.footerLayout.removeViewAt(0);
        }

        if (this.headerListView.adapter.hasGroup(groupIndex)) {
            this.headerListView.headerHeight = groupIndex;
            View groupView = this.headerListView.adapter.getSectionHeaderView(groupIndex, null, null);
            groupView.setLayoutParams(new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            groupView.measure(
                    View.MeasureSpec.makeMeasureSpec(this.headerListView.footerLayout.getWidth(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            this.headerListView.footerLayout.getLayoutParams().height = groupView.getMeasuredHeight();
            groupView.setOnTouchListener(new HeaderTouchConsumer(this));
            groupView.scrollTo(0, 0);
            this.headerListView.footerLayout.scrollTo(0, 0);
            this.headerListView.footerLayout.addView(groupView, 0);
            this.headerListView.headerView = groupView;
        } else {
            this.headerListView.footerLayout.getLayoutParams().height = 0;
            this.headerListView.footerLayout.scrollTo(0, 0);
        }
    }

    /**
     * Walks children from the top and counts those that start above footerLayout's bottom edge.
     * With footerLayout 60 high and 50 pixel children starting at -20, the tops -20 and 30 count
     * and 80 stops, giving firstVisible + 1. No visible children yields -1.
     */
    private int findVisiblePosition(int firstVisible, int visibleCount) {
        if (visibleCount == 0) {
            return -1;
        }

        int totalHeight = 0;
        for (int childTop = this.headerListView.listView.getChildAt(0).getTop();
             totalHeight < visibleCount && childTop < this.headerListView.footerLayout.getHeight();
             childTop += this.headerListView.listView.getChildAt(totalHeight).getHeight(), totalHeight++) {
        }
        // If even the first child starts at or below the edge, the count is 0, and Math.max keeps
        // the result at firstVisible rather than one row above it.
        return Math.max(firstVisible, firstVisible + totalHeight - 1);
    }
}
