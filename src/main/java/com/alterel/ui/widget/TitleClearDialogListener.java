/*
 * Dialog button handler that opens the system network settings from the title layout's context,
 * whichever button was pressed.
 */
package com.alterel.ui.widget;

import android.content.DialogInterface;

import com.ixvatra.security.util.NetworkUtil;

class TitleClearDialogListener implements DialogInterface.OnClickListener {

    final MainPageTitleLayout layout;

    TitleClearDialogListener(MainPageTitleLayout _layout) {
        layout = _layout;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        NetworkUtil.openNetworkSetting(layout.context);
    }

}
