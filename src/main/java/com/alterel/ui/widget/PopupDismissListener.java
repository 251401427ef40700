/*
 * Touch listener that dismisses a CmPopupWindow when a press starts outside a given anchor view,
 * as judged by the popup's isPointInView.
 */
package com.alterel.ui.widget;

import android.view.MotionEvent;
import android.view.View;

class PopupDismissListener implements View.OnTouchListener {
    final CmPopupWindow popupWindow;
    final View anchorView;

    PopupDismissListener(CmPopupWindow popupWindow, View anchorView) {
        this.popupWindow = popupWindow;
        this.anchorView = anchorView;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        boolean ret = false;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Only ACTION_DOWN is checked. The event is consumed only when it dismisses the
                // popup, so every other touch passes on.
                if (!popupWindow.isPointInView(event.getX(), event.getY(), anchorView)) {
                    popupWindow.dismiss();
                    ret = true;
                }
                break;
        }
        return ret;
    }
}
