/*
 * Confirm listener for a MoveAppsCard dialog: it dismisses the dialog, shows move progress for the
 * stored position, and then tells the activity that this item was selected.
 */
package com.alterel.ui.space.newitem;

import android.content.DialogInterface;

import com.alterel.functionactivity.SpaceManagerActivity;

class RemoveAppClickListener implements DialogInterface.OnClickListener {
    final int position;
    final MoveAppsCard card;
    final SpaceManagerActivity activity;
    
    RemoveAppClickListener(MoveAppsCard moveAppsCard, int position,
            SpaceManagerActivity act) {
        card = moveAppsCard;
        this.position = position;
        this.activity = act;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // Progress is shown on the card before the activity is notified.
        card.showMoveProgress(position);
        activity.onItemSelected(card, position);
    }
}
