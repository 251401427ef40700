/*
 * One-shot layout listener. After the fix button is laid out, it reads the button's height and, if
 * that height is positive, appends a light grey spacer footer of the same height to the activity's
 * list view.
 */
package com.alterel.ui.process;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.TextView;

import com.ixvatra.security.MoSecurityApplication;

class HeaderLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final AppAbnormalActivity activity;

    HeaderLayoutListener(AppAbnormalActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGlobalLayout() {
        // Removed on its first callback, so it adds the footer at most once per registration even
        // though global layout fires repeatedly.
        this.activity.fixButton.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        this.activity.headerHeight = this.activity.fixButton.getHeight();
        // A zero height adds nothing, and because the listener is already removed, no later
        // attempt follows.
        if (this.activity.headerHeight > 0) {
            View footerView = new TextView(MoSecurityApplication.getInstance());
            footerView.setBackgroundColor(0xffededed);
            AbsListView.LayoutParams params = new AbsListView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    this.activity.headerHeight);
            footerView.setLayoutParams(params);
            this.activity.listView.addFooterView(footerView);
        }
    }
}
