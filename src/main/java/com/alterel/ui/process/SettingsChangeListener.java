/*
 * Theme picker callback that applies the chosen theme to the settings screen and then stores it.
 */
package com.alterel.ui.process;

import com.alterel.commonactivity.OnOptionSelectedListener;

class SettingsChangeListener implements OnOptionSelectedListener {
    final ProcessManagerSettingsActivity activity;

    SettingsChangeListener(ProcessManagerSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onOptionSelected(int index) {
        // The theme is applied on screen first and then saved with the same index.
        this.activity.applyTheme(index);
        this.activity.settings.setTheme(index);
    }
}
