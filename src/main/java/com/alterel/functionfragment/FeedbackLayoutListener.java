/*
 * Sizes the feedback content area once, after the first global layout. It fills the screen height
 * left below the top layout, a 50dp band and the status bar, and sits under the other-feedback
 * text.
 */
package com.alterel.functionfragment;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import com.alterel.common.CommonUtils;
import com.alterel.lite.R;

class FeedbackLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final FeedbackFragment fragment;
    final View anchorView;
    final RelativeLayout topLayout;
    final RelativeLayout contentLayout;

    FeedbackLayoutListener(final FeedbackFragment outer, final View anchor, final RelativeLayout outTopLayout, final RelativeLayout outContentLayout) {
        this.fragment = outer;
        this.anchorView = anchor;
        this.topLayout = outTopLayout;
        this.contentLayout = outContentLayout;
    }

    @Override
    public void onGlobalLayout() {
        // Removed first so the listener runs only once; setLayoutParams below requests another
        // layout that would otherwise call it again.
        anchorView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        // Example: a 1920px display, a 300px top layout, 50dp at density 3 (150px) and a 72px
        // status bar give 1398px.
        int topHeight = fragment.getActivity().getWindowManager().getDefaultDisplay().getHeight() - topLayout.getHeight() - CommonUtils.dipToPx(fragment.getActivity(), 50F) - getStatusBarHeight();
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, topHeight);
        lp.addRule(RelativeLayout.BELOW, R.id.text_other_feedback);
        contentLayout.setLayoutParams(lp);
    }

    /**
     * Takes the top of the window's visible display frame as the status bar height.
     */
    private int getStatusBarHeight() {
        Rect frame = new Rect();
        fragment.getActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        return frame.top;
    }
}
