/*
 * List adapter whose notifyChanged keeps the activity's select-all checkbox matching the adapter's
 * all-checked state, doing nothing when there is no checkbox.
 */
package com.alterel.ui.app;

import android.content.Context;

class UninstallMultiAdapter extends UninstallMultiAppListAdapter {
    final UninstallMultiAppActivity activity;

    UninstallMultiAdapter(UninstallMultiAppActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void notifyChanged(boolean bAllChecked) {
        if (this.activity.selectAllCheckBox != null) {
            this.activity.selectAllCheckBox.setChecked(bAllChecked);
        }
    }
}
