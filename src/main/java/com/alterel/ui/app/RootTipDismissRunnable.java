package com.alterel.ui.app;

class RootTipDismissRunnable implements Runnable {

    RootTipDismissRunnable(RootTipManager roottipmanager) {
        tipWindow = roottipmanager;
    }

    public void run() {
        tipWindow.dismiss();
    }

    final RootTipManager tipWindow;
}
