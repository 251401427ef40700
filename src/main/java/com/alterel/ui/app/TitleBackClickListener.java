/*
 * Finishes the uninstall activity on any title-bar click, whatever click type is reported.
 */
package com.alterel.ui.app;

import com.alterel.ui.widget.FlatTitleClickListener;
import com.alterel.ui.widget.FlatTitleLayout;

class TitleBackClickListener implements FlatTitleClickListener {

    final NewAppUninstallActivity activity;

    TitleBackClickListener(NewAppUninstallActivity parent) {
        this.activity = parent;
    }

    @Override
    public void onClickTypeSelected(FlatTitleLayout.ClickType clickType) {
        this.activity.finish();
    }
}
