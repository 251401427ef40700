/*
 * When the dialog is confirmed, shows a progress dialog, collects the package name of each listed
 * AppPackageInfo, and passes those names to LocalService.movePackages. It ignores which button was
 * pressed.
 */
package com.alterel.functionactivity;

import android.content.DialogInterface;

import com.alterel.model.AppPackageInfo;
import com.alterel.service.LocalService;

import java.util.ArrayList;
import java.util.List;

/**
 * Starts moving the listed packages when the dialog is confirmed.
 */
class MoveConfirmListener implements DialogInterface.OnClickListener {
    final AppSystemMoveActivity activity;
    final List items;

    MoveConfirmListener(AppSystemMoveActivity activity, List list) {
        this.activity = activity;
        items = list;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The progress dialog is shown before the move starts, and it is shown even when the list
        // is empty.
        activity.showProgressDialog();
        ArrayList arrayList = new ArrayList();
        // Each item must be an AppPackageInfo, otherwise this cast throws ClassCastException.
        for (AppPackageInfo appPackageInfo : (List<AppPackageInfo>) items) {
            arrayList.add(appPackageInfo.packageName);
        }
        LocalService.movePackages(activity, arrayList);
    }
}
