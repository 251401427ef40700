/*
 * Activity-side freeze callback: position selections are ignored, and settings requests pass the
 * package name to CommonUtils.showAppDetails with the activity's base context.
 */
package com.alterel.ui.app;

import com.alterel.common.CommonUtils;

class FreezeListCallback implements FreezeActionCallback {

    final UninstallBanFreezeListActivity activity;

    FreezeListCallback(UninstallBanFreezeListActivity parent) {
        this.activity = parent;
    }

    @Override
    public void onPositionSelected(int position) {

    }


    @Override
    public void onAppSettingsRequested(FreezeAppInfo appInfo) {
        CommonUtils.showAppDetails(activity.getBaseContext(),appInfo.getPackageName());
    }
}
