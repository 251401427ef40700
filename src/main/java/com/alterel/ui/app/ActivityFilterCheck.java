/*
 * Narrows the gate for an uninstall list adapter: when hosted in NewAppUninstallActivity it allows
 * only while the adapter is dirty, the activity's scan is ready and the adapter has not loaded
 * yet.
 */
package com.alterel.ui.app;

class ActivityFilterCheck extends ActionGate {

    final NewAppUninstallListAdapter adapter;

    ActivityFilterCheck(NewAppUninstallListAdapter parent) {
        this.adapter = parent;
    }

    @Override
    protected boolean isAllowed() {
        if (adapter.context instanceof NewAppUninstallActivity) {
            NewAppUninstallActivity activity = (NewAppUninstallActivity) adapter.context;
            return adapter.dirty && activity.scanReady && !adapter.loaded;
        }
        // Any other host context falls back to the base gate, which always allows.
        return super.isAllowed();
    }
}
