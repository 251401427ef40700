package com.alterel.ui.game;

/**
 * {@link com.alterel.ui.game.FreeItClickListener} for content view.
 */
class ContentListener implements FreeItClickListener {
    final GameBoxContentFragment fragment;


    ContentListener(GameBoxContentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReset() {
    }

    @Override
    public void onTriggered(int i, int i2) {
        // The flag collapses repeated triggers into one DELAY_REPORT until something clears
        // hasPendingRefresh again.
        if (!fragment.hasPendingRefresh) {
            fragment.hasPendingRefresh = true;
            fragment.uiHandler.sendEmptyMessage(ContentHandler.DELAY_REPORT);
        }

    }
}
