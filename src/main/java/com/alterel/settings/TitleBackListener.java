/*
 * Title bar click handler for CnAboutActivity: BACK finishes the activity, and all other click
 * types are ignored.
 */
package com.alterel.settings;

import com.alterel.ui.widget.FlatTitleClickListener;
import com.alterel.ui.widget.FlatTitleLayout.ClickType;

class TitleBackListener implements FlatTitleClickListener {

    final CnAboutActivity activity;

    TitleBackListener(CnAboutActivity activity) {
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
