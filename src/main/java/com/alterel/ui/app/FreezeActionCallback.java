/*
 * Callbacks from the freeze list adapter: a row position was selected, or an app's settings were
 * requested.
 */
package com.alterel.ui.app;

public interface FreezeActionCallback {

    void onPositionSelected(int position);
    void onAppSettingsRequested(FreezeAppInfo info);

}
