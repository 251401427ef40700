/*
 * Reads root-related string settings from AppSettings, always through the application's own
 * context rather than the one given to the constructor, and hands auth-tag lookups to
 * RootAppDetector.
 */
package com.alterel.root;

import android.content.Context;

import com.alterel.prefs.AppSettings;
import com.ixvatra.security.MoSecurityApplication;

public class RootPrefs {

    private Context context;
    private RootGuideLoader rootGuide = new RootGuideLoader();
    private int instanceHash = 0;

    public RootPrefs(Context context) {
        this.context = context;
        instanceHash = this.hashCode();
    }

    public String getPref(String key) {
        return AppSettings
                .getInstance(MoSecurityApplication.getInstance().getApplicationContext())
                .getString(key, "");
    }

    /**
     * Works like getPref, except that an unset key gives "0" instead of an empty string.
     */
    public String getPrefOrZero(String key) {
        return AppSettings
                .getInstance(MoSecurityApplication.getInstance().getApplicationContext())
                .getString(key, "0");
    }

    private static final String KEY_ROOT_APP_PERFIX = "rootapp";

    /**
     * The key is "rootapp" plus the package name, e.g. "rootappcom.example"; an unset key gives
     * "default".
     */
    public String getRootAppPref(String packageName) {
        String key = KEY_ROOT_APP_PERFIX + packageName;
        return AppSettings
                .getInstance(MoSecurityApplication.getInstance().getApplicationContext())
                .getString(key, "default");
    }

    public String getAuthTag() {
        return RootAppDetector.getAuthenTag();
    }
}
