/*
 * Dialog button listener created with a MoveAppsCard that only dismisses the dialog, whichever
 * button was pressed.
 */
package com.alterel.ui.space.newitem;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener {
    final MoveAppsCard card;
    
    DismissClickListener(MoveAppsCard moveAppsCard) {
        card = moveAppsCard;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
