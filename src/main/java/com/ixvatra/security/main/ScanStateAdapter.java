/*
 * Turns scan state events into result codes on AutostartAuthHelper: pause sets 2 and finish sets
 * 3, and each then notifies the helper's callback.
 */
package com.ixvatra.security.main;

// Scan state adapter for autostart
class ScanStateAdapter implements ScanStateListener {
    final AutostartAuthHelper owner;

    ScanStateAdapter(AutostartAuthHelper owner) {
        this.owner = owner;
    }

    @Override
    public void onPause() {
        this.owner.resultCode = 2;
        this.owner.notifyResultCallback();
    }

    @Override
    public void onFinish() {
        // Auth settings open only when authNowEnabled is set, but result code 3 is reported in
        // both cases.
        if (this.owner.authNowEnabled) {
            this.owner.openAuthSettings();
        }
        this.owner.resultCode = 3;
        this.owner.notifyResultCallback();
    }
}
