/*
 * On any pull-level callback, sends one DELAY_REPORT to the fragment's handler. The
 * hasPendingRefresh flag blocks further sends until something resets it.
 */
package com.alterel.ui.game;

/**
 * {@link com.alterel.ui.game.ScrollCallback} for content view.
 */
class ContentListener implements ScrollCallback {
    final GameBoxContentFragment fragment;


    ContentListener(GameBoxContentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRelease() {
    }

    @Override
    public void onPullLevel(int i, int i2) {
        if (!fragment.hasPendingRefresh) {
            fragment.hasPendingRefresh = true;
            fragment.uiHandler.sendEmptyMessage(ContentHandler.DELAY_REPORT);
        }

    }
}
