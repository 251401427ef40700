/*
 * Saves the chosen cache clean interval in the settings activity's settings and updates the
 * option's label to match.
 */
package com.ixvatra.security.main;

import com.alterel.commonactivity.OnOptionSelectedListener;
import com.alterel.lite.R;

// Listener for cache clean time option
class CacheCleanTimeListener implements OnOptionSelectedListener {
    final NewSettingActivity activity;

    CacheCleanTimeListener(NewSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onOptionSelected(int option) {
        this.activity.settings.setCacheCleanTime(option);
        // Option 1 shows a fixed every-day string instead of the number, and the return stops the
        // formatted text from replacing it.
        if (1 == option) {
            this.activity.cacheCleanTimeOption.setText(this.activity.getString(R.string.settings_cache_reminder_every_day));
            return;
        }
        // Any other option, for example 3, is put into the clean-time format string.
        this.activity.cacheCleanTimeOption.setText(String.format(this.activity.getString(R.string.settings_cache_clean_time), new Object[]{Integer.valueOf(option)}));
    }
}
