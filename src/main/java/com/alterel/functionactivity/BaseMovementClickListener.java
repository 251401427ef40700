/*
 * Routes clicks by view id. The clean button moves the checked apps, and the system-app entry
 * opens system app restore. Clicks from any other view id fall through the switch and are ignored.
 */
package com.alterel.functionactivity;

import android.view.View;

import com.alterel.lite.R;

/**
 * click监听
 */
class BaseMovementClickListener implements View.OnClickListener {
    final BaseMovementActivity activity;

    BaseMovementClickListener(BaseMovementActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.data_clean_click_button:
                activity.moveCheckedApps();

                break;

            case R.id.to_system_app_enter:
                activity.openSystemAppRestore();
                break;

        }
    }
}
