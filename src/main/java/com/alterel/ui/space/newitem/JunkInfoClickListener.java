/*
 * Opens the detail screen for a junk entry through ActivityLauncher.openJunkInfo, passing -1 as
 * the last argument. Before that it dismisses the adapter's confirm dialog if the dialog is
 * showing, so the dialog does not remain on screen.
 */
package com.alterel.ui.space.newitem;

import android.view.View;

import com.alterel.util.ActivityLauncher;
import com.drarivik.cleaner.bean.JunkInfoBase;

class JunkInfoClickListener implements View.OnClickListener {
    final SpaceBigFileAdapter adapter;
    final JunkInfoBase junkInfo;

    JunkInfoClickListener(SpaceBigFileAdapter _adapter, JunkInfoBase _junkInfo) {
        adapter = _adapter;
        junkInfo = _junkInfo;
    }

    @Override
    public void onClick(View v) {
        if(adapter.confirmDialog != null && adapter.confirmDialog.isShowing()) {
            adapter.confirmDialog.dismiss();
        }

        ActivityLauncher.openJunkInfo(adapter.context, junkInfo, -1);
    }
}
