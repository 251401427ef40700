/*
 * Static pass-throughs to app-wide singletons for data reporting, native library loading, the
 * application context, string settings and exception reporting. The settings getter and setter
 * fetch the AppSettings instance with the application context on every call, so the application
 * singleton must already exist before either is used.
 */
package com.alterel.libsinterface.common;

import android.content.Context;

import com.alterel.common.NativeLibLoader;
import com.alterel.kinfoc.KInfocReporter;
import com.alterel.prefs.AppSettings;
import com.ixvatra.security.CrashHandler;
import com.ixvatra.security.MoSecurityApplication;

public class CommonBridge {
    
    public static void rp(String tableName, String data) {
        KInfocReporter.getInstance().reportData(tableName, data);
    }
    /**
     * Returns whatever NativeLibLoader.loadLibrary reports, with the flag passed through
     * unchanged.
     */
    public static boolean doLoadKcmutil( boolean loadfromLibPath){
        return NativeLibLoader.loadLibrary( loadfromLibPath );
    }

    public static Context getMoSecurityApplicationContext() {
        return MoSecurityApplication.getInstance().getApplicationContext ();
    }

    public static String getServiceConfigValue(String key,String defValue){
        return AppSettings.getInstance( getMoSecurityApplicationContext() ).getString(key, defValue);
    }
    public static void setServiceConfigValue(String key,String value){
        AppSettings.getInstance( getMoSecurityApplicationContext() ).setString(key, value);
    }

    public static void rpException(Throwable e) {
        CrashHandler.getInstance().reportExceptionWithRethrow(e, false);
    }
}
