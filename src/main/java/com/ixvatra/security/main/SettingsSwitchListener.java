/*
 * Saves a scan option switch in the settings and clears the junk caches.
 */
package com.ixvatra.security.main;

import com.alterel.functionactivity.JunkManagerActivity;
import com.alterel.settings.OptionChangeListener;

// Listener for settings switches
class SettingsSwitchListener implements OptionChangeListener {
    final NewSettingActivity activity;

    SettingsSwitchListener(NewSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onOptionChanged(int option, boolean enabled) {
        // The accepted codes are 1 to 5, 7 and 8. The assert checks this only when assertions are
        // enabled.
        assert 2 == option || 4 == option || 3 == option || 5 == option || 1 == option || 7 == option || 8 == option;
        this.activity.settings.setScanOption(option, enabled);
        // The caches are reset on every change, whatever the option.
        JunkManagerActivity.resetJunkCaches();
    }
}
