/*
 * Holds one app's uninstall data (package, paths, sizes, leftover files and flags). createFromInfo
 * fills it from an UninstallAppInfo, and it travels between components as a Parcelable.
 * writeToParcel and UninstallAppDataCreator.createFromParcel must handle the same fields in the
 * same order. checked, folderCount and fileCount are not written, so an unparceled copy starts
 * with false, -1 and -1.
 */
package com.drarivik.cleaner.bean;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class UninstallAppData implements Parcelable {

    private String packageName;

    /**
     * createFromInfo sets 1 for user apps and 0 otherwise; isSpecialType tests for exactly 1.
     */
    private int appType;

    private String apkPath;

    /**
     * createFromInfo stores the app name here, not a filesystem path.
     */
    private String remainPath;

    private String displayName;

    private long appSize;

    private long dataSize;

    private long remainSize;

    private ArrayList remainFiles;

    /**
     * createFromInfo sets this only when ApplicationInfo.FLAG_UPDATED_SYSTEM_APP is present in the
     * flags bitmask.
     */
    private boolean systemApp = false;

    private boolean hidden = false;

    private boolean checked = false;

    /**
     * Starts at 3 until a caller sets it; createFromInfo replaces it with the info's rank.
     */
    private int riskLevel = 3;

    private int category;

    // -1 means not set
    private long folderCount = -1;

    private long fileCount = -1;

    private boolean excluded = false;

    /**
     * Copies fields from the info one by one. Leftover data is taken only when hasSuggestedRemain
     * is true; otherwise remainSize is forced to 0 and remainFiles stays null, so hasRemainFiles
     * returns false for the result.
     */
    public static UninstallAppData createFromInfo(Context context, UninstallAppInfo info) {
        UninstallAppData data = new UninstallAppData();
        data.setPackageName(info.getPackageName());
        data.setAppType(info.isUserApp() ? 1 : 0);
        data.setApkPath(info.getAppInfo().sourceDir);
        data.setSystemApp((info.getAppInfo().flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0);

        data.setRemainPath(info.getAppName());
        data.setDisplayName(info.getUsageLabel(context));
        data.setAppSize(info.getAppSize());
        // fileCount first takes the sort key and keeps it unless a suggested remain exists. For
        // example, with three remain paths it becomes 3.
        data.setFileCount(info.getSortKey());
        data.setRiskLevel(info.getRank());

        if (info.hasSuggestedRemain()) {
            data.setRemainSize(info.getSuggestedRemainSize());
            data.setRemainFiles(info.getRemainFilePaths());
            data.setFileCount(info.getRemainFilePaths().size());
        } else {
            data.setRemainSize(0L);
        }
        data.setDataSize(info.getTotalSize());
        return data;
    }

    public void setCategory(final int category) {
        this.category = category;
    }

    public void setRiskLevel(final int riskLevel) {
        this.riskLevel = riskLevel;
    }

    public long getFolderCount() {
        return this.folderCount;
    }

    public void setFileCount(final long fileCount) {
        this.fileCount = fileCount;
    }

    public long getFileCount() {
        return this.fileCount;
    }

    public void setDisplayName(final String displayName) {
        this.displayName = displayName;
    }

    public String getDisplayName() {
        return displayName;
    }

    /**
     * One-way flag: no method clears it, and it is not parceled, so a copy made from a parcel is
     * unchecked.
     */
    public void check() {
        checked = true;
    }

    public boolean isChecked() {
        return this.checked;
    }

    /**
     * One-way flag, unlike checked it survives parceling through the hidden int.
     */
    public void hide() {
        hidden = true;
    }

    public boolean isHidden() {
        return this.hidden;
    }

    /**
     * Keeps the caller's list reference, so later changes to that list are visible through
     * getRemainFiles.
     */
    public void setRemainFiles(ArrayList remainFiles) {
        this.remainFiles = remainFiles;
    }

    public ArrayList getRemainFiles() {
        return this.remainFiles;
    }

    public long getRemainSize() {
        return this.remainSize;
    }

    public void setRemainSize(long remainSize) {
        this.remainSize = remainSize;
    }

    /**
     * All three conditions must hold. For example, remainSize 0 with five paths gives false, and
     * so do remainSize 100 with a null list. The null test short-circuits before size() is called.
     */
    public boolean hasRemainFiles() {
        return getRemainSize() > 0
                && getRemainFiles() != null
                && getRemainFiles().size() > 0;

    }

    public boolean isSystemApp() {
        return systemApp;
    }

    public void setSystemApp(boolean systemApp) {
        this.systemApp = systemApp;
    }

    public void setDataSize(long dataSize) {
        this.dataSize = dataSize;
    }

    public long getDataSize() {
        return dataSize;
    }

    public void setAppSize(long appSize) {
        this.appSize = appSize;
    }

    public long getAppSize() {
        return appSize;
    }

    public void setRemainPath(String remainPath) {
        this.remainPath = remainPath;
    }

    public String getRemainPath() {
        return remainPath;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public int getAppType() {
        return appType;
    }

    public void setAppType(int appType) {
        this.appType = appType;
    }


    public String getApkPath() {
        return apkPath;
    }

    public void setApkPath(String apkPath) {
        this.apkPath = apkPath;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This sequence is the parcel layout. createFromParcel reads the same order: four strings,
        // int, three longs, two boolean ints, list, two ints. A field added here must be read at
        // the same position there.
        dest.writeString(packageName);
        dest.writeString(apkPath);
        dest.writeString(remainPath);
        dest.writeString(displayName);

        dest.writeInt(appType);
        dest.writeLong(appSize);
        dest.writeLong(dataSize);
        dest.writeLong(remainSize);

        // Booleans go out as 1 or 0; the reader treats only 1 as true.
        dest.writeInt(systemApp ? 1 : 0);
        dest.writeInt(hidden ? 1 : 0);

        dest.writeList(remainFiles);
        dest.writeInt(riskLevel);
        dest.writeInt(category);
    }

    @SuppressWarnings("unused")
    public static final Parcelable.Creator<UninstallAppData> CREATOR
            = new UninstallAppDataCreator();

    public static final class UninstallAppDataCreator
            implements Parcelable.Creator<UninstallAppData> {

        @Override
        public UninstallAppData createFromParcel(Parcel source) {
            UninstallAppData uninstallAppCacheData = new UninstallAppData();

            uninstallAppCacheData.setPackageName(source.readString());
            uninstallAppCacheData.setApkPath(source.readString());
            uninstallAppCacheData.setRemainPath(source.readString());
            uninstallAppCacheData.setDisplayName(source.readString());

            uninstallAppCacheData.setAppType(source.readInt());
            uninstallAppCacheData.setAppSize(source.readLong());
            uninstallAppCacheData.setDataSize(source.readLong());
            uninstallAppCacheData.setRemainSize(source.readLong());

            uninstallAppCacheData.setSystemApp(source.readInt() == 1);
            // hidden has no setter, so the reader calls hide() when the stored int is 1.
            if (source.readInt() == 1) {
                uninstallAppCacheData.hide();
            }

            // After unparceling, remainFiles is always a new non-null list. The creator's class
            // loader resolves the element types.
            ArrayList remainFiles = new ArrayList();
            source.readList(remainFiles, getClass().getClassLoader());

            uninstallAppCacheData.setRemainFiles(remainFiles);
            uninstallAppCacheData.setRiskLevel(source.readInt());
            uninstallAppCacheData.setCategory(source.readInt());
            return uninstallAppCacheData;
        }

        @Override
        public UninstallAppData[] newArray(int size) {
            return new UninstallAppData[size];
        }
    }


    /**
     * True only for appType 1, which createFromInfo assigns to user apps.
     */
    public boolean isSpecialType() {
        return 1 == appType;
    }

    @Override
    public String toString() {
        // Debug text. The folder and file counts print -1 when they were never set.
        String s = "[remain]:" + getRemainPath()
                + " remainsize:" + getRemainSize()
                + " \npath:" + getRemainFiles()
                + " \nfolder count:" + getFolderCount()
                + " file count" + getFileCount();
        return "" + s;
    }

}
