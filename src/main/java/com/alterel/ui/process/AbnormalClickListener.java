/*
 * Click handler that opens the detail screen for the package held by the abnormal-app activity,
 * passing along where that screen was entered from.
 */
package com.alterel.ui.process;

import android.view.View;

import com.alterel.common.CommonUtils;

class AbnormalClickListener implements View.OnClickListener {
    final AppAbnormalActivity activity;

    AbnormalClickListener(AppAbnormalActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        // Both values are read from the activity when the click happens, not when the listener is
        // built.
        CommonUtils.openDetail(this.activity.pkgName, this.activity.fromWhere);
    }
}
