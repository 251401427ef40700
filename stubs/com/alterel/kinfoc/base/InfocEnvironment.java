package com.alterel.kinfoc.base;

import android.app.Application;
import android.content.Context;

import java.io.File;
import java.io.InputStream;

/**
 * Stand-in for the maker's analytics library (kinfoc): the environment that the application
 * implements for it. The stand-in reads getApplication, getFilesDir, isReportEnabled and
 * getActTypeXmlId; the rest are declared because the application's environment implements them.
 */
public abstract class InfocEnvironment {
    public abstract boolean isServiceProcess();
    public abstract Application getApplication();
    public abstract long getSessionId();
    public abstract void setSessionId(long sid);
    public abstract File getFilesDir();
    public abstract String getFileDigest(File file);
    public abstract String getStreamDigest(InputStream inputStream);
    public abstract boolean loadNativeLibrary(boolean debug);
    public abstract String getNativeLibName();
    public abstract String getLocalLibPath();
    public abstract String getInstallLibPath();
    public abstract boolean isReportEnabled();
    public abstract long getLastReportTime();
    public abstract void setString(String key, String value);
    public abstract String getString(String key);
    public abstract int getReportCount();
    public abstract int getVersionCode();
    public abstract void setReportCount(int count);
    public abstract long getLong(String key);
    public abstract void setLong(String key, long value);
    public abstract void notifySync();
    public abstract boolean isSyncing();
    public abstract void setSyncData(boolean isSyncData);
    public abstract boolean isSyncData();
    public abstract boolean isDelayedSend();
    public abstract double getDeviceRatio();
    public abstract int getDeviceLevel();
    public abstract boolean isNetworkConnected(Context context);
    public abstract int getNetworkType(Context context);
    public abstract int getScreenDpi();
    public abstract boolean fileExistsIn(String folderPath, String filePath);
    public abstract String getAppName();
    public abstract String getDeviceId();
    public abstract String getChannelId();
    public abstract boolean copyFile(String fileName, File outputPath, boolean isAsset);
    public abstract int getNetworkCode(int network);
    public abstract int randomInt(int min, int max);
    public abstract boolean isRootSupported();
    public abstract String getCountryCode();
    public abstract String getUserId();
    public abstract String getDeviceTag();
    public abstract int getOsLevel();
    public abstract int getProductId();
    public abstract String getPartnerTag();
    public abstract String getLauncherPackage(boolean hasProcess);
    public abstract boolean isKnownLauncher(String process);
    public abstract String getMainActivityName();
    public abstract int getActTypeXmlId();
    public abstract boolean isTodayFirstReport();
    public abstract boolean isCnBuild();
}
