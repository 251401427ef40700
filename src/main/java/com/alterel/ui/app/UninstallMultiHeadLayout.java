/*
 * Header layout whose click calls exitWhenEmpty on the owning activity; everything else comes from
 * UninstallBrowserSizeHeadLayout.
 */
package com.alterel.ui.app;

import android.content.Context;

import com.alterel.ui.app.widget.UninstallBrowserSizeHeadLayout;

class UninstallMultiHeadLayout extends UninstallBrowserSizeHeadLayout {
    final UninstallMultiAppActivity activity;

    UninstallMultiHeadLayout(UninstallMultiAppActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    protected void onHeaderClick() {
        this.activity.exitWhenEmpty();
    }
}
