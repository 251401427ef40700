/*
 * Saves a chosen cache clean size in the settings activity's settings and shows that size in the
 * option's label.
 */
package com.ixvatra.security.main;

import com.alterel.commonactivity.OnOptionSelectedListener;
import com.alterel.lite.R;

class CacheCleanSizeListener implements OnOptionSelectedListener {
    final NewSettingActivity activity;

    CacheCleanSizeListener(NewSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onOptionSelected(int option) {
        // The value is saved before the label changes, and the option number is put into the size
        // format string as an Integer.
        this.activity.settings.setCacheCleanSize(option);
        this.activity.cacheCleanSizeOption.setText(String.format(this.activity.getString(R.string.settings_cache_clean_size), new Object[]{Integer.valueOf(option)}));
    }
}
