/*
 * Links a JunkBackLayer's sliding view to the app settings: every open records that the back tip
 * was shown, and a close does nothing.
 */
package com.alterel.ui.widget;

import com.alterel.prefs.AppSettings;

/**
 * Once the exit tip has been shown it is not offered again.
 */
class BackLayerInteractListener implements AnySlidingView.OnInteractListener {

    final JunkBackLayer layer;

    BackLayerInteractListener(JunkBackLayer layer) {
        this.layer = layer;
    }

    @Override
    public void onOpened() {
        AppSettings.getInstance(layer.activity).setJunkBackTipShown(true);
    }

    @Override
    public void onClosed() {
    }
}
