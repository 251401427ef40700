/*
 * Guide driven by the psm_switch system setting. It reads 1 as on and anything else, including a
 * missing value, as 2. It needs no root check, so checkAndGuide calls applySettingsMode, which
 * writes 1 or 0 and then broadcasts the change action.
 */
package com.alterel.ui.game.scaner.state;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import com.ixvatra.security.MoSecurityApplication;

public class SettingsPowerSaveGuide extends PowerSaveGuide {
    
    public SettingsPowerSaveGuide(int type) {
        super(type);
        requiresCheck = false;
    }

    /**
     * 0 = Switch off
     * 1 = Switch on
     * 
     */
    @Override
    public int queryPowerState() {
        Context ctx = MoSecurityApplication.getInstance();
        int value = Settings.System.getInt(ctx.getContentResolver(), "psm_switch", 0);
        return value == 1 ? 1 : 2;
    }

    @Override
    protected boolean applySettingsMode(boolean mode) {
        int value = mode ? 1 : 0;
        Context ctx = MoSecurityApplication.getInstance();
        Settings.System.putInt(ctx.getContentResolver(), "psm_switch", value);
        Intent intent = new Intent();
        intent.setAction("android.settings.POWERSAVING_CHANGED");
        ctx.sendBroadcast(intent);
        return true;
    }
    
}
