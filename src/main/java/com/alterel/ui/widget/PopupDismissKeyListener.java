/*
 * Closes the popup when Menu or Back is pressed.
 */
package com.alterel.ui.widget;

import android.view.KeyEvent;
import android.view.View;

class PopupDismissKeyListener implements View.OnKeyListener
{
    final CmPopupWindow popupWindow;

    PopupDismissKeyListener(CmPopupWindow popupWindow) {
        this.popupWindow = popupWindow;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event)
    {
        if ((keyCode == KeyEvent.KEYCODE_MENU || keyCode == KeyEvent.KEYCODE_BACK)
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (this.popupWindow.isShowing()) {
                this.popupWindow.dismiss();
            }
            // Consumed on key down even when the popup is not showing; the matching key up returns
            // false, so it passes on.
            return true;
        }
        return false;
    }
}
