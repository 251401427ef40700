/*
 * Click listener for a whole app row. It keeps the row's AppPackageInfo and position, and on click
 * asks the card to show the move confirmation dialog for that app.
 */
package com.alterel.ui.space.newitem;

import android.view.View;

import com.alterel.model.AppPackageInfo;

class MoveAppClickListener implements View.OnClickListener {
    final AppPackageInfo info;
    final int position;
    final MoveAppsCard card;

    MoveAppClickListener(MoveAppsCard moveAppsCard, AppPackageInfo appPackageInfo, int i) {
        this.card = moveAppsCard;
        this.info = appPackageInfo;
        this.position = i;
    }

    @Override
    public void onClick(View view) {
        this.card.showMoveConfirmDialog(this.info, this.position);
    }
}
