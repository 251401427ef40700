/*
 * Title bar click handler for the junk whitelist screen: a BACK click finishes the activity, and
 * every other click type is ignored without any action.
 */
package com.alterel.settings;

import com.alterel.ui.widget.FlatTitleClickListener;
import com.alterel.ui.widget.FlatTitleLayout.ClickType;

class JunkTitleBackListener implements FlatTitleClickListener {

    final JunkWhiteListActivity activity;

    JunkTitleBackListener(JunkWhiteListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClickTypeSelected(ClickType viewType) {
        switch (viewType) {
            case BACK:
                activity.finish();
                break;

            default:
                break;
        }

    }
}
