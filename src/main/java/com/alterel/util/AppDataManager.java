/*
 * Eagerly created singleton of small app-data helpers: it builds a package's directory path under
 * external storage, stores an integer in the default shared preferences, and reports support,
 * which is always false.
 */
package com.alterel.util;

import android.content.Context;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import java.io.File;

public class AppDataManager {
    // Instance of this class
    private static AppDataManager instance = new AppDataManager();

    public static AppDataManager getInstance(){
        return instance;
    }

    public static File getAppExternalDir(String packageName){
        String appRootDir = Environment.getExternalStorageDirectory().getAbsolutePath();

        if(TextUtils.isEmpty(appRootDir) || TextUtils.isEmpty(packageName)) {
            return null;
        }

        // Only builds the path: nothing is created or checked, so the directory may not exist.
        File packageDir = new File(appRootDir, "Android/data/" + packageName);

        return packageDir;

    }

    private AppDataManager() { }

    public void saveSystemNumber(Context context, int number){
        // commit writes synchronously, so the value is on disk when this returns.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("apprestore_system_number", number).commit();
    }

    public boolean isSupported() {
        return false;
    }
}
