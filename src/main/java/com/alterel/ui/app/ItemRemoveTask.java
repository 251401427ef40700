/*
 * Removes one app from the uninstall list. If the app's row view is visible, it slides the row out
 * first and updates the list once the slide helper is ready, passing the animate flag; otherwise
 * it updates right away with animation on.
 */
package com.alterel.ui.app;

import android.view.View;

import com.drarivik.cleaner.bean.UninstallAppInfo;

class ItemRemoveTask implements Runnable {

    final NewAppUninstallActivity activity;
    final UninstallAppInfo info;
    final boolean animate;

    ItemRemoveTask(NewAppUninstallActivity parent, UninstallAppInfo appInfo, boolean anim) {
        this.activity = parent;
        this.info = appInfo;
        this.animate = anim;
    }

    @Override
    public void run() {
        // The task can run after the activity has started finishing; in that case no view or list
        // is touched.
        if (activity.isFinishing()) {
            return;
        }
        View convertView = activity.getItemView(info);
        if (null != convertView && convertView.getVisibility() == View.VISIBLE) {
            new AnimatedItemRemoveTask(this, convertView).slideOut();
        } else {
            activity.updateListAfterRemove(info.getPackageName(), true);
        }
    }

}
