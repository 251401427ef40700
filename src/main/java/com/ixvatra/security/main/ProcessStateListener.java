/*
 * Listens for root state changes and may show the auto-run guide.
 */
package com.ixvatra.security.main;

import com.alterel.root.RootStateListener;

class ProcessStateListener implements RootStateListener {
    final NewMainActivity activity;

    ProcessStateListener(NewMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStateChanged(int state) {
        // The guide appears only for state 3, and only when the junk result is ready and
        // AutostartAuthHelper reports that auth is required.
        if (3 == state && this.activity.junkResultReady) {
            NewMainActivity context = this.activity;
            if (AutostartAuthHelper.isAuthRequired()) {
                this.activity.autostartHelper.showAutoRunGuide(context);
            }
        }
    }
}
