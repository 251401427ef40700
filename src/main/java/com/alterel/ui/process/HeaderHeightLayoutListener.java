/*
 * Runs once after layout to read the clean button's height and make the list footer 5 dp taller
 * than that button, so the footer's height follows the measured button.
 */
package com.alterel.ui.process;

import android.view.ViewTreeObserver;
import android.widget.AbsListView;

import com.alterel.util.DensityUtil;

class HeaderHeightLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final ProcessManagerActivity activity;

    HeaderHeightLayoutListener(ProcessManagerActivity activity) {
        this.activity = activity;
    }

    public void onGlobalLayout() {
        // Unregistering first keeps this from running on every later layout pass.
        this.activity.cleanButton.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        // A button height of 0 means not yet measured.
        if(this.activity.cleanButtonHeight == 0) {
            this.activity.cleanButtonHeight = this.activity.cleanButton.getHeight();
            // A height still at 0 or a missing footer leaves the stored height and the footer
            // untouched.
            if(this.activity.cleanButtonHeight > 0 && this.activity.footerView != null) {
                AbsListView.LayoutParams params = (AbsListView.LayoutParams) this.activity.footerView.getLayoutParams();
                if(params != null) {
                    // For example, if the button is 144 px and dipToPx(5.0f) returns 10, the
                    // footer becomes 154 px tall.
                    params.height = this.activity.cleanButtonHeight + DensityUtil.dipToPx(5.0f);
                }
                else {
                    // A footer with no params yet gets new list params that fill the width.
                    params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, this.activity.cleanButtonHeight + DensityUtil.dipToPx(5.0f));
                }

                // The params are set again even when edited in place, so the new height takes
                // effect.
                this.activity.footerView.setLayoutParams(params);
            }
        }
    }
}
