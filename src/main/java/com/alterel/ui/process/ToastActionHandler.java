/*
 * Handles actions on the CPU popup opened by ProcessDialogs: every action dismisses the popup with
 * its reason, and reason 2 also opens the notify intent built from the stored danger flag, scene
 * type and package.
 */
package com.alterel.ui.process;

import android.content.Context;
import android.content.Intent;

import com.alterel.common.CommonUtils;
import com.alterel.process.abnormaldetection.AbnormalNotifyUtils;

final class ToastActionHandler implements ToastActionCallback {
    final short type;
    final boolean isDanger;
    final String packageName;
    final Context context;

    ToastActionHandler(Context context, boolean isDanger, short type,
            String packageName) {
        this.context = context;
        this.isDanger = isDanger;
        this.type = type;
        this.packageName = packageName;
    }

    @Override
    public void onToastAction(int reason) {
        CpuToastManager.getInstance().dismissWithReason(context, reason);
        // Only reason 2 opens a screen; its intent is built with the third argument true, unlike
        // the notification's own intent.
        if( reason == 2 ) {
            Intent intent = AbnormalNotifyUtils.createNotifyIntent(true,
                isDanger, true, type, packageName);
            CommonUtils.startActivity(context, intent);
        }
    }
}
