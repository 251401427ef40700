/*
 * Touch listener that dims an item's icon and new-badge icon to 30% opacity while pressed and
 * restores them on release or cancel. It returns false, so the touch still reaches click and
 * long-press handling. Move events leave the opacity as it is.
 */
package com.alterel.ui.game;

import android.view.MotionEvent;
import android.view.View;

import com.alterel.lite.R;

class GameItemTouchListener implements View.OnTouchListener {
    final GameBoxAdapter adapter;

    GameItemTouchListener(GameBoxAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (v != null) {
            View icon = v.findViewById(R.id.gamebox_item_icon);
            View iconNew = v.findViewById(R.id.gamebox_item_icon_new);
            // Views lacking either icon are left untouched.
            if (icon != null && iconNew != null) {
                // Dim the icons while pressed, restore on release or cancel
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // NineOldAndroids ViewHelper sets alpha on older platform versions as well.
                    com.nineoldandroids.view.ViewHelper.setAlpha(icon, 0.3F);
                    com.nineoldandroids.view.ViewHelper.setAlpha(iconNew, 0.3F);
                } else if (event.getAction() == MotionEvent.ACTION_CANCEL || event.getAction() == MotionEvent.ACTION_UP) {
                    com.nineoldandroids.view.ViewHelper.setAlpha(icon, 1.0F);
                    com.nineoldandroids.view.ViewHelper.setAlpha(iconNew, 1.0F);
                }
            }
        }
        return false;
    }
}
