/*
 * Handles the settings title bar's clicks.
 */
package com.ixvatra.security.main;

import com.alterel.ui.widget.FlatTitleClickListener;
import com.alterel.ui.widget.FlatTitleLayout;

// Title click listener
class SettingTitleClickListener implements FlatTitleClickListener {
    final NewSettingActivity activity;

    SettingTitleClickListener(NewSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClickTypeSelected(FlatTitleLayout.ClickType clickType) {
        // Only BACK finishes the activity. Every other click type falls through to default and is
        // ignored.
        switch (clickType) {
            case BACK:
                this.activity.finish();
                return;
            default:
                return;
        }
    }
}
