/*
 * Handles title bar clicks for the local web activity: back finishes the activity, and menu opens
 * the feedback screen with the same slide animation the feedback handler uses. Other click types
 * have no effect.
 */
package com.alterel.settings;

import com.alterel.functionactivity.FeedBackActivity;
import com.alterel.lite.R;
import com.alterel.ui.widget.FlatTitleClickListener;
import com.alterel.ui.widget.FlatTitleLayout.ClickType;

class TitleBarListener implements FlatTitleClickListener {
    final LocalWebActivity activity;
    
    TitleBarListener(LocalWebActivity _activity) {
        activity = _activity;
    }
    
    @Override
    public void onClickTypeSelected(ClickType clickType) {
        switch (clickType) {
            case BACK: {
                activity.finish();
                break;
            }
            case MENU: {
                activity.startActivity(FeedBackActivity.createIntent(activity));
                activity.overridePendingTransition(R.anim.move_in, R.anim.move_out);
                break;
            }
        }
    }
}
