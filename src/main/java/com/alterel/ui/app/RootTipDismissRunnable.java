/*
 * Calls its manager's dismiss when run; RootTipManager.show posts it after the requested delay.
 */
package com.alterel.ui.app;

class RootTipDismissRunnable implements Runnable {

    RootTipDismissRunnable(RootTipManager tipWindow) {
        this.tipWindow = tipWindow;
    }

    public void run() {
        tipWindow.dismiss();
    }

    final RootTipManager tipWindow;
}
