/*
 * A title action callback that plays NewMainActivity's entry animation, unless the activity is
 * already finishing.
 */
package com.ixvatra.security.main;

import com.alterel.ui.app.cache.UiUtils;
import com.alterel.ui.widget.OnTitleActionCallback;

class MainResumeListener implements OnTitleActionCallback {
    final NewMainActivity activity;

    MainResumeListener(NewMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAction() {
        if (!UiUtils.isActivityFinishing(this.activity)) {
            this.activity.playEntryAnimation();
        }
    }
}
