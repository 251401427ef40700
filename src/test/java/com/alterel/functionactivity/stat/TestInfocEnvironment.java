package com.alterel.functionactivity.stat;

import android.app.Application;
import android.content.Context;

import com.alterel.kinfoc.base.InfocEnvironment;
import com.alterel.lite.R;
import com.alterel.prefs.AppSettings;

import java.io.File;
import java.io.InputStream;

/**
 * The analytics environment for tests that run without the app's own (which needs the whole app):
 * the test's application, its files folder, and the "allow report" setting of AppSettings, as
 * KinfocReportEnvironment gives them. What the reporter does not read is refused.
 */
public class TestInfocEnvironment extends InfocEnvironment {
    private final Application app;

    public TestInfocEnvironment(Application app) {
        this.app = app;
    }

    @Override public Application getApplication() { return app; }
    @Override public File getFilesDir() { return app.getFilesDir(); }
    @Override public boolean isReportEnabled() { return AppSettings.getInstance(app).isReportEnabled(); }
    @Override public int getActTypeXmlId() { return R.xml.act_type; }

    private static UnsupportedOperationException unused() {
        return new UnsupportedOperationException("not read by the reporter");
    }

    @Override public boolean isServiceProcess() { throw unused(); }
    @Override public long getSessionId() { throw unused(); }
    @Override public void setSessionId(long sid) { throw unused(); }
    @Override public String getFileDigest(File file) { throw unused(); }
    @Override public String getStreamDigest(InputStream inputStream) { throw unused(); }
    @Override public boolean loadNativeLibrary(boolean debug) { throw unused(); }
    @Override public String getNativeLibName() { throw unused(); }
    @Override public String getLocalLibPath() { throw unused(); }
    @Override public String getInstallLibPath() { throw unused(); }
    @Override public long getLastReportTime() { throw unused(); }
    @Override public void setString(String key, String value) { throw unused(); }
    @Override public String getString(String key) { throw unused(); }
    @Override public int getReportCount() { throw unused(); }
    @Override public int getVersionCode() { throw unused(); }
    @Override public void setReportCount(int count) { throw unused(); }
    @Override public long getLong(String key) { throw unused(); }
    @Override public void setLong(String key, long value) { throw unused(); }
    @Override public void notifySync() { throw unused(); }
    @Override public boolean isSyncing() { throw unused(); }
    @Override public void setSyncData(boolean isSyncData) { throw unused(); }
    @Override public boolean isSyncData() { throw unused(); }
    @Override public boolean isDelayedSend() { throw unused(); }
    @Override public double getDeviceRatio() { throw unused(); }
    @Override public int getDeviceLevel() { throw unused(); }
    @Override public boolean isNetworkConnected(Context context) { throw unused(); }
    @Override public int getNetworkType(Context context) { throw unused(); }
    @Override public int getScreenDpi() { throw unused(); }
    @Override public boolean fileExistsIn(String folderPath, String filePath) { throw unused(); }
    @Override public String getAppName() { throw unused(); }
    @Override public String getDeviceId() { throw unused(); }
    @Override public String getChannelId() { throw unused(); }
    @Override public boolean copyFile(String fileName, File outputPath, boolean isAsset) { throw unused(); }
    @Override public int getNetworkCode(int network) { throw unused(); }
    @Override public int randomInt(int min, int max) { throw unused(); }
    @Override public boolean isRootSupported() { throw unused(); }
    @Override public String getCountryCode() { throw unused(); }
    @Override public String getUserId() { throw unused(); }
    @Override public String getDeviceTag() { throw unused(); }
    @Override public int getOsLevel() { throw unused(); }
    @Override public int getProductId() { throw unused(); }
    @Override public String getPartnerTag() { throw unused(); }
    @Override public String getLauncherPackage(boolean hasProcess) { throw unused(); }
    @Override public boolean isKnownLauncher(String process) { throw unused(); }
    @Override public String getMainActivityName() { throw unused(); }
    @Override public boolean isTodayFirstReport() { throw unused(); }
    @Override public boolean isCnBuild() { throw unused(); }
}
