/*
 * Dialog button handler that empties the activity's movedApps collection, whichever button index
 * it receives; no other state is touched.
 */
package com.alterel.settings;

import android.content.DialogInterface;

class ClearWhiteListListener implements DialogInterface.OnClickListener {

    final AppRestoreActivity activity;

    ClearWhiteListListener(AppRestoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.movedApps.clear();//清空缓存搬回应用列表
    }
}
