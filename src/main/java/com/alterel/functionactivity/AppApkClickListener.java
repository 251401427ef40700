/*
 * Forwards every click on the view it is attached to straight to AppAPKActivity.onButtonClick, and
 * keeps no state of its own.
 */
package com.alterel.functionactivity;

import android.view.View;

/**
 * apk click监听
 *
 */
class AppApkClickListener implements View.OnClickListener {
    final AppAPKActivity activity;

    AppApkClickListener(AppAPKActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onButtonClick(v);
    }
}
