/*
 * Guide for devices with a power profile: the property value low, in any case, means on (1), and
 * any other value or the default middle gives 2. It starts disabled, so checkAndGuide goes
 * straight to finishGuide.
 */
package com.alterel.ui.game.scaner.state;

import android.os.SystemProperties;

public class ProfilePowerSaveGuide extends PowerSaveGuide {

    public ProfilePowerSaveGuide(int type) {
        super(type);
        enabled = false;
    }

    @Override
    public int queryPowerState() {
        String value = SystemProperties.get("persist.sys.aries.power_profile", "middle");
        return "low".equalsIgnoreCase(value) ? 1 : 2;
    }
    
}
