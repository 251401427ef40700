/*
 * Keeps the enter button's enabled state in step with the clicked checkbox, skipping a null
 * button. The clicked view must be a CheckBox, or the cast throws.
 */
package com.ixvatra.security.main;

import android.view.View;
import android.widget.CheckBox;

// Checkbox check listener for EULA acceptance
class EulaCheckListener implements View.OnClickListener {
    final EULAActivity activity;

    EulaCheckListener(EULAActivity activity2) {
        this.activity = activity2;
    }

    @Override
    public void onClick(View v) {
        if (this.activity.enterButton != null) {
            this.activity.enterButton.setEnabled(((CheckBox) v).isChecked());
        }
    }
}
