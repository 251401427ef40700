/*
 * Click listener for a row's checkbox. It copies the checkbox's new checked state into the row's
 * AppPackageInfo, then tells the card's host, if one is set, that the selection changed.
 */
package com.alterel.ui.space.newitem;

import android.view.View;
import android.widget.CheckBox;

import com.alterel.model.AppPackageInfo;

class MoveAppCheckListener implements View.OnClickListener {
    final AppPackageInfo info;
    final MoveAppsCard card;

    MoveAppCheckListener(MoveAppsCard moveAppsCard, AppPackageInfo appPackageInfo) {
        this.card = moveAppsCard;
        this.info = appPackageInfo;
    }

    @Override
    public void onClick(View view) {
        CheckBox checkBox = (CheckBox) view;
        boolean checked = checkBox.isChecked();
        this.info.setSelected(checked);
        if (this.card.host != null) {
            this.card.host.onSelectionChanged();
        }
    }
}
