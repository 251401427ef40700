/*
 * create builds a model from a file on disk in three steps: the file's facts, then package details
 * parsed from the archive, then a lookup of the installed package that sets type and
 * installStatus. Sorting by compareTo puts larger files first. The other methods are plain
 * accessors plus a few views of the fields for list rows.
 */
package com.alterel.model;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;

import com.alterel.junk.engine.IJunkRequest;
import com.drarivik.cleaner.bean.JunkInfoBase;

import java.io.File;

/**
 * One APK file found on the storage: where it is, what package and version it holds and how that
 * compares with what is installed.
 */
public class APKModel extends JunkInfoBase {

    /** 2 when the package is installed, 4 when it is not (its icon then comes from the file). */
    public int type = 4;

    private String path;
    private String packageName;
    private String version;
    private int versionCode;
    private String title;
    private long modifyTime;
    /** Against the installed version: 0 the file is older, 1 the same, 2 newer. */
    private int installStatus = 1;
    private boolean broken;
    private boolean backup;
    private boolean expended;

    public APKModel() {
        super(IJunkRequest.EM_JUNK_DATA_TYPE.APKFILE);
    }

    /**
     * Reads the package in the file and compares it with the installed one. A file that does not
     * parse gives a broken model; a missing file gives null.
     */
    public static APKModel create(Context context, File file) {
        // Returns null for a missing context, a missing file, or a path that is not a regular
        // file.
        if (context == null || file == null || !file.isFile()) {
            return null;
        }
        APKModel model = new APKModel();
        // File facts are set before parsing, so a broken model still has its path, size, time, and
        // the file name as its title.
        model.setPath(file.getAbsolutePath());
        model.setSize(file.length());
        model.setModifyTime(file.lastModified());
        model.setTitle(file.getName());
        // Backups are written to a folder named "backup" under the app's storage root.
        File parent = file.getParentFile();
        // Compared without regard to case, so Backup and BACKUP count too. A file with no parent
        // is not a backup.
        model.backup = parent != null && "backup".equalsIgnoreCase(parent.getName());

        PackageManager pm = context.getPackageManager();
        PackageInfo archive = null;
        try {
            // Any exception while parsing is treated the same as an unreadable archive.
            archive = pm.getPackageArchiveInfo(file.getAbsolutePath(), 0);
        } catch (Exception e) {
            archive = null;
        }
        if (archive == null) {
            // A broken model keeps type 4 and installStatus 1, and it has no package name or
            // version.
            model.broken = true;
            return model;
        }
        model.setPackageName(archive.packageName);
        model.setVersion(archive.versionName);
        model.setVersionCode(archive.versionCode);
        ApplicationInfo appInfo = archive.applicationInfo;
        if (appInfo != null) {
            // The archive's ApplicationInfo needs these paths pointed at the file before loadLabel
            // can read the label from the APK's resources.
            appInfo.sourceDir = file.getAbsolutePath();
            appInfo.publicSourceDir = file.getAbsolutePath();
            CharSequence label = appInfo.loadLabel(pm);
            // An empty label keeps the file name set earlier.
            if (!TextUtils.isEmpty(label)) {
                model.setTitle(label.toString());
            }
        }
        try {
            // Throws NameNotFoundException when the package is not installed, which leaves type 4.
            PackageInfo installed = pm.getPackageInfo(archive.packageName, 0);
            model.type = 2;
            // Equal codes keep installStatus 1. For example, archive code 10 against installed 12
            // gives 0, and 14 against 12 gives 2.
            if (archive.versionCode < installed.versionCode) {
                model.installStatus = 0;
            } else if (archive.versionCode > installed.versionCode) {
                model.installStatus = 2;
            }
        } catch (PackageManager.NameNotFoundException e) {
            model.type = 4;
        }
        return model;
    }

    @Override
    public String getName() {
        // Falls back to the file name when no title is set.
        return TextUtils.isEmpty(title) ? getFileName() : title;
    }

    @Override
    public int compareTo(JunkInfoBase another) {
        long other = another.getSize();
        // Reversed order, larger first: sizes 500 and 200 give -1, so the 500-byte file sorts
        // before the other.
        return getSize() < other ? 1 : (getSize() == other ? 0 : -1);
    }

    public String getFileName() {
        // Gives the last path segment, or null when no path is set.
        return path == null ? null : new File(path).getName();
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public long getModifyTime() {
        return modifyTime;
    }

    public void setModifyTime(long modifyTime) {
        this.modifyTime = modifyTime;
    }

    public boolean isChecked() {
        // The checked state lives in JunkInfoBase; these two only wrap isCheck and setCheck.
        return isCheck();
    }

    public void setChecked(boolean checked) {
        setCheck(checked);
    }

    public boolean isInstalled() {
        return type == 2;
    }

    /** Whether an app with this file's package name is installed, whatever its version. */
    public boolean isInstalledByApkName() {
        // Reads the same field as isInstalled, so the two always agree.
        return type == 2;
    }

    public int getApkInstallStatus() {
        return installStatus;
    }

    public boolean isBroken() {
        return broken;
    }

    public boolean isBackup() {
        return backup;
    }

    public boolean isExpended() {
        return expended;
    }

    /** The detail line of an expanded row: version and where the file is. */
    public Spanned getDataSpannable() {
        // A null version or path shows as empty text, and the two parts are separated by two
        // spaces.
        return new SpannableString((version == null ? "" : version) + "  " + (path == null ? "" : path));
    }
}
