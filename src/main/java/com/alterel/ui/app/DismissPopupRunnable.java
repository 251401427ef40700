/*
 * Runnable that closes the given popup only if it is still showing; a null popup does nothing, and
 * any exception from isShowing or dismiss is swallowed, so it can run late without failing.
 */
package com.alterel.ui.app;

import com.alterel.ui.widget.CmPopupWindow;

class DismissPopupRunnable implements Runnable{
        final UninstallFreezeListActivity activity;
        final CmPopupWindow popup;

        DismissPopupRunnable(UninstallFreezeListActivity activity, CmPopupWindow popup) {
            this.activity = activity;
            this.popup = popup;
        }

        @Override
        public void run() {
            try {
                if (null != popup) {
                    if (popup.isShowing()) {
                        popup.dismiss();
                    }
                }
            } catch (Exception ignored) {}
        }

    }
