/*
 * Scan settings with a mode from the caller, a level of 3 and a label taken from the app's chosen
 * language locale.
 */
package com.alterel.model;

import com.alterel.prefs.AppSettings;
import com.alterel.settings.LanguageLocale;
import com.ixvatra.security.MoSecurityApplication;

public class ScanConfig {
    public int mode;
    public int level;
    public String label;

    public ScanConfig(int mode) {
        this.mode = 0;
        this.level = 3;
        this.label = "";
        this.mode = mode;

        LanguageLocale localeTag = AppSettings.getInstance(
                MoSecurityApplication.getInstance().getApplicationContext()
        ).getLanguageLocale(MoSecurityApplication.getInstance().getApplicationContext());
        // With no locale set, the label stays the empty string.
        if (localeTag != null) {
            this.label = localeTag.getLanguageTag();
        }
    }

    public void reset() {
    }
}
