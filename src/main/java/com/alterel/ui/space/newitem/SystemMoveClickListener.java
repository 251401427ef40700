/*
 * Click listener that starts AppSystemMoveActivity through start3 with the card's context and 55,
 * catching and ignoring any exception.
 */
package com.alterel.ui.space.newitem;

import android.view.View;

import com.alterel.functionactivity.AppSystemMoveActivity;

class SystemMoveClickListener implements View.OnClickListener {
    final MoveAppsCard card;
    
    SystemMoveClickListener(MoveAppsCard moveAppsCard) {
        card = moveAppsCard;
    }

    @Override
    public void onClick(View v) {
        try {
            AppSystemMoveActivity.start3(card.context, 55);
        } catch (Exception e) {
        }
    }
}
