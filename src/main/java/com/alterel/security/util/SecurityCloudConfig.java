package com.alterel.security.util;

import android.text.TextUtils;

import com.alterel.cloudconfig.CloudConfigReader;

/**
 * Security Cloud Configuration
 */
public class SecurityCloudConfig {
	/**
	 * A null or empty module or key skips the lookup and returns defVal.
	 */
	private static boolean getBooleanConfig(String moduleName, String keyName, boolean defVal) {
    	if (TextUtils.isEmpty(moduleName) || TextUtils.isEmpty(keyName)) {
    		return defVal;
    	}
    	return CloudConfigReader.getBoolean(moduleName, keyName, defVal);
    }

	/**
	 * Is auto repair checking enabled?
	 * @return returns true if enabled, otherwise returns false
	 */
    public static boolean isAutoRepairCheckEnabled() {
    	// Both start checks count as enabled when the config gives no value.
    	return getBooleanConfig("auto_start_manager", "app_auto_repair_check", true);
    }

    /**
     * Is broadcast start checking enabled?
     * @return returns true if broadcast start checking is enabled
     */
    public static boolean isBroadcastStartCheckEnabled() {
    	return getBooleanConfig("auto_start_manager", "app_broadcast_start_check", true);
    }

    /**
     * Get tips for no root devices
     */
    public static String getNoRootTips () {
        // Unlike the boolean getters, empty names are not screened here. The reader is called
        // directly with "" as the default.
        return CloudConfigReader.getStringValue("liebaotips","noroot", "");
    }
    
    /**
     * Gets stubborn auto-start entry
     */
    public static String getStubbornAtsUrl() {
    	return CloudConfigReader.getStringValue("auto_start_manager", "stubborn_ats_url", "");
    }
    
}
