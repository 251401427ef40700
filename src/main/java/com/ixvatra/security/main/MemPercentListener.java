/*
 * Saves the chosen memory-used percentage in the settings and shows it in the option's label.
 */
package com.ixvatra.security.main;

import com.alterel.commonactivity.OnOptionSelectedListener;
import com.alterel.lite.R;

// Listener for memory percent option
class MemPercentListener implements OnOptionSelectedListener {
    final NewSettingActivity activity;

    MemPercentListener(NewSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onOptionSelected(int option) {
        this.activity.settings.setMemoryUsedPercent(option);
        // A percent sign is added before formatting, so option 80 is shown as 80% in the settings
        // string.
        this.activity.memoryUsedPercentOption.setText(this.activity.getString(R.string.settings_mem_pecentage_value, new Object[]{option + "%"}));
    }
}
