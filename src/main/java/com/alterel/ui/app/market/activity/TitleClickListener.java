/*
 * Handles the title bar clicks. Back finishes the activity at once and, unlike the hardware back
 * key, ignores the WebView history. Menu opens the share dialog with the launch-supplied share
 * fields; that button is visible only when sharing was found to be available.
 */
package com.alterel.ui.app.market.activity;

import com.alterel.ui.widget.FlatTitleClickListener;
import com.alterel.ui.widget.FlatTitleLayout;

class TitleClickListener implements FlatTitleClickListener {
    final MarketAppWebActivity activity;

    TitleClickListener(MarketAppWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClickTypeSelected(FlatTitleLayout.ClickType type) {
        switch (type) {
            case BACK:
                activity.finish();
                break;
            case MENU:
                activity.showShareDialog(activity.shareText, activity.sharePicUrl, activity.shareTitle);
                break;
        }
    }
}
