/*
 * Click listener on the rarely used apps card that starts NewAppUninstallActivity with the
 * adapter's context and 8. Any exception while starting is caught and dropped.
 */
package com.alterel.ui.space.newitem;

import android.view.View;

import com.alterel.ui.app.NewAppUninstallActivity;

class UninstallClickListener implements View.OnClickListener {
    final RarelyUsedAppsAdapter adapter;
    
    UninstallClickListener(RarelyUsedAppsAdapter rarelyUsedAppsAdapter) {
        adapter = rarelyUsedAppsAdapter;
    }

    @Override
    public void onClick(View v) {
        try {
            NewAppUninstallActivity.start(adapter.context, 8);
        } catch (Exception e) {
        }
    }
}
