/*
 * Singleton that picks one PowerSaveGuide for the device at class load and answers power-save
 * queries through it. The constructor reads the cloud auto-close switch and builds the guide from
 * detectDeviceType. Type 1 gets the Settings-based guide, type 2 the power-profile guide, and
 * anything else the default guide. The active flag is set by PowerSaveGuide.finishGuide.
 */
package com.alterel.ui.game.scaner.state;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.alterel.cloudconfig.CloudConfigReader;
import com.alterel.functionactivity.stat.BaseStatsReporter;
import com.ixvatra.security.root.RootManager;
import com.ixvatra.security.util.CommonUtils;

public class PowerSaveManager {
    
    private PowerSaveGuide guide;
    public boolean active = false;
    private boolean autoCloseEnabled = false;
    
    private static PowerSaveManager instance = new PowerSaveManager();
    
    private PowerSaveManager() {
        autoCloseEnabled = CloudConfigReader.getBoolean("switch", "is_auto_close_power_mode", false);
        guide = createGuide();
    }
    
    public static PowerSaveManager getInstance() {
        return instance;
    }
    
    public void attachActivity(Activity act) {
        this.guide.setActivity(act);
    }
    
    public PowerSaveGuide getGuide() {
        return guide;
    }
    
    private PowerSaveGuide createGuide() {
        int type = detectDeviceType();
        PowerSaveGuide guide = null;
        switch(type) {
            case 1: {
                guide = new SettingsPowerSaveGuide(type);
                break;
            }
            case 2: {
                guide = new ProfilePowerSaveGuide(type);
                break;
            }
            default: {
                guide = new DefaultPowerSaveGuide(type);
                break;
            }
        }
        return guide;
    }
    
    private int detectDeviceType() {
        
        int type = -1;
        String manufacture = BaseStatsReporter.getManufacturer();
        if(!TextUtils.isEmpty(manufacture)) {
            // A Samsung device counts as type 1 unless its model is GT-I9100, which keeps -1. Any
            // other maker gets 2 only when it has a power profile.
            if("samsung".equalsIgnoreCase(manufacture)) {
                String model = BaseStatsReporter.getModel();
                if (TextUtils.isEmpty(model) || !"GT-I9100".equalsIgnoreCase(model)) {
                    type = 1;
                }
            } else if(CommonUtils.hasPowerProfile()) {
                type = 2;
            }
        }
        return type;
    }
    
    public void setActive(boolean active) {
        this.active = active;
    }
    
    public boolean isActive() {
        return this.active;
    }
    
    public int queryGuideState() {
        return guide.getGuideState();
    }
    
    public boolean shouldAutoClose() {
        // True only for a type-1 guide with the cloud switch on and, if the guide requires a
        // check, a connected RootManager. The middle clause reduces to !requiresCheck ||
        // connected, so root is queried only when a check is required.
        boolean autoClose = 
                    guide.getType() == 1
                    && (!guide.requiresCheck || 
                        (guide.requiresCheck && RootManager.getInstance().isConnected()))
                    && autoCloseEnabled;
        return autoClose;
    }
    
    public static boolean isPowerSaveModeOn(Context context) {
        // Builds a fresh guide on each call instead of using the cached one, so the device type is
        // detected again every time.
        PowerSaveGuide guide = PowerSaveManager.getInstance().createGuide();
        return 1 == guide.queryPowerState();
    }
    
}
