/*
 * Decides where one native library comes from and loads it with System.load. In the service
 * process, resolveLoadMode compares the installed file's length and the digest of its first 4096
 * bytes with the values recorded for the APK entry under lib/armeabi/. On a match the installed
 * file is loaded; otherwise the entry is copied under files/lib/ and that copy is loaded.
 * extractLibs refreshes the records in AppSettings once per app version code. Other processes
 * receive only the mode number and then load the file themselves.
 */
package com.alterel.common;

import android.content.pm.PackageManager;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import com.alterel.prefs.AppSettings;
import com.alterel.synipc.SyncIpcClient;
import com.alterel.util.DigestUtil;
import com.ixvatra.security.MoSecurityApplication;
import com.ixvatra.security.ProcessRole;
import com.ixvatra.security.update.UpdateFiles;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

/**
 * Loads one native library either from the installed lib directory or from a copy extracted out of
 * the APK into files/lib/. Only the service process decides which; other processes ask it over
 * IPC.
 */
public class ApkNativeLibLoader {
    /**
     * Turns on the error-level progress logs.
     */
    private static boolean debugLog = false;
    private String apkPath;
    /**
     * extractLibs or copyLibToLocal opens this handle and leaves it open for later reuse; closeZip
     * releases it.
     */
    private ZipFile apkZip = null;
    private MoSecurityApplication app;
    private String installPath;
    private String libName;
    /**
     * The lock is static, so it serialises every loader in the process, whatever library each one
     * loads.
     */
    private static Object lock = new Object();
    /**
     * Folder inside the APK; getEntryPath adds a library file name to it.
     */
    private static String libDir = "lib/armeabi/";
    private String localLibDir = null;
    private String loadedPath = null;
    /**
     * isVersionUpToDate sets this and extractLibs stores it; it stays null until the version has
     * been checked.
     */
    private String versionCode = null;
    /**
     * extractLibs refreshes the record of every name listed here, whatever libName is.
     */
    private String[] libNames = {"libkcmutil.so", "liblzma.so"};
    private String soFileName = null;

    public ApkNativeLibLoader(String libName) {
        this.libName = libName;
        this.app = MoSecurityApplication.getInstance();
        this.apkPath = this.app.getPackageResourcePath();
        // Extracted copies live here, under the app data dir, so they survive independently of the
        // installed lib directory.
        this.localLibDir = UpdateFiles.ensureTrailingSeparator(this.app.getApplicationInfo().dataDir) + "files/lib/";
        // mapLibraryName adds the platform prefix and suffix, so "kcmutil" becomes "libkcmutil.so"
        // on Android.
        this.soFileName = System.mapLibraryName(this.libName);
        // Path of the library as installed alongside the app; mode 1 loads straight from here.
        this.installPath = UpdateFiles.ensureTrailingSeparator(this.app.getApplicationInfo().dataDir) + "lib/" + this.soFileName;
        // Runs on every construction and its result is ignored; mkdirs returns false when the
        // folder already exists.
        new File(this.localLibDir).mkdirs();
    }

    public String getLocalLibPath() {
        return getLocalPath(this.soFileName);
    }

    public String getInstallPath() {
        return this.installPath;
    }

    /**
     * Returns false when the mode is 0, when mode 2 finds no extracted file, or when an I/O error
     * occurs while resolving the mode.
     */
    public boolean load() {
        boolean res = false;
        try {
            // In the service process this may write records and copy the library before returning,
            // so load can block on disk I/O.
            int mode = resolveLoadMode();
            switch (mode) {
                case 1:
                    res = loadFromInstall();
                    break;
                case 2:
                    // The existence check stops System.load from being called on a missing copy;
                    // an UnsatisfiedLinkError from a file that exists is an Error, so it is not
                    // caught below.
                    File lib = new File(getLocalPath(this.soFileName));
                    if (lib.exists()) {
                        System.load(getLocalPath(this.soFileName));
                        this.loadedPath = lib.getPath();
                        res = true;
                        if (debugLog) {
                            Log.e("", "load sucess" + this.localLibDir + this.soFileName);
                            break;
                        }
                    }
                    break;
            }
        } catch (ZipException e) {
            // failure is reported through the return value
        } catch (IOException e) {
            // failure is reported through the return value
        }
        return res;
    }

    public boolean isLoaded() {
        // True only after load succeeded in this object and while that file still exists on disk.
        return !TextUtils.isEmpty(this.loadedPath) && new File(this.loadedPath).exists();
    }

    public String getLoadedPath() {
        return this.loadedPath;
    }

    /**
     * Hashes only the first 4096 bytes of the file, not the whole file, so two files that differ
     * only after that point digest the same. Returns null on a null file or read failure.
     */
    public String computeHeaderDigest(File zip) {
        String digest = null;
        if (zip != null) {
            InputStream is = null;
            try {
                is = new FileInputStream(zip);
                byte[] data = new byte[4096];
                // A single read may fill fewer than 4096 bytes; the rest of the buffer stays zero
                // and is still hashed.
                is.read(data);
                digest = DigestUtil.digest(data);
            } catch (ZipException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e3) {
                        e3.printStackTrace();
                    }
                }
            }
        }
        return digest;
    }

    /**
     * True unless the file at path exists, has the recorded size and its header digest matches the
     * recorded one. Both digests null also counts as matching.
     */
    public boolean needsUpdate(String soname, String path) {
        AppSettings settings = AppSettings.getInstance(this.app);
        long fsize = settings.getLibSize(soname);
        String digest = settings.getLibDigest(soname);
        File file = new File(path);
        // The length is compared first, and the file is read only when the lengths agree: recorded
        // 81920 bytes, file 81920 bytes and equal digests give false, meaning no update.
        if (file.exists() && file.length() == fsize) {
            String fdigest = computeHeaderDigest(file);
            if (fdigest == null && digest == null) {
                return false;
            }
            if (fdigest == null || digest == null) {
                return true;
            }
            if (fdigest.equals(digest)) {
                return false;
            }
            return true;
        }
        return true;
    }

    /**
     * Returns 1 to load the installed library, 2 to load the copy extracted from the APK,
     * 0 when the mode could not be obtained from the service process.
     */
    public int resolveLoadMode() throws IOException {
        SyncIpcClient ipc;
        int mode = 0;
        // Only the service process touches the files and settings; the shared static lock keeps
        // two loaders there from extracting or copying at once.
        if (ProcessRole.isServiceProcess()) {
            synchronized (lock) {
                boolean extracted = false;
                // After an app version change, recorded sizes and digests are refreshed from the
                // APK before any comparison.
                if (!isVersionUpToDate()) {
                    extractLibs();
                    extracted = true;
                }
                // When the installed library doesn't match the APK record, fall back to the
                // extracted copy, re-copying it if records were just refreshed or it too is stale.
                if (needsUpdate(this.soFileName, this.installPath)) {
                    mode = 2;
                    if (extracted || needsUpdate(this.soFileName, getLocalPath(this.soFileName))) {
                        copyLibToLocal();
                    }
                } else {
                    mode = 1;
                }
            }
        } else {
            try {
                ipc = SyncIpcClient.getInstance();
                // On RemoteException mode stays 0 and load() loads nothing.
                mode = ipc.getService().getLibLoadMode(this.libName);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return mode;
    }

    private boolean loadFromInstall() {
        // No existence check here: a missing installed file makes System.load throw
        // UnsatisfiedLinkError out to load's caller.
        System.load(this.installPath);
        this.loadedPath = this.installPath;
        return true;
    }

    private String getEntryPath(String soname) {
        // Always the armeabi folder, whatever the device ABI: "liblzma.so" gives
        // "lib/armeabi/liblzma.so".
        return libDir + soname;
    }

    private String getLocalPath(String soname) {
        return this.localLibDir + soname;
    }

    /**
     * Records size and header digest of every name in libNames, not just this loader's library,
     * then stores the version so this runs once per version.
     */
    private void extractLibs() throws IOException {
        // Opens a new ZipFile on each call; an earlier apkZip is closed only after all records are
        // written.
        ZipFile file = new ZipFile(new File(this.apkPath));
        AppSettings settings = AppSettings.getInstance(this.app);
        for (String soName : this.libNames) {
            ZipEntry entry = file.getEntry(getEntryPath(soName));
            // getEntry returns null when the APK has no such entry under lib/armeabi/, which would
            // throw here.
            settings.setLibSize(soName, entry.getSize());
            // Only the first 4096 bytes are hashed, as in computeHeaderDigest, so the two digests
            // describe the same span and can be compared by needsUpdate.
            byte[] bytes = new byte[4096];
            String digest = null;
            InputStream is = null;
            try {
                is = file.getInputStream(entry);
                is.read(bytes);
                digest = DigestUtil.digest(bytes);
                is.close();
                is = null;
            } catch (ZipException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException ex) {
                        ex.printStackTrace();
                    }
                }
            }
            // When reading fails, digest stays null and null is stored; needsUpdate then treats a
            // file whose digest also fails as matching.
            settings.setLibDigest(soName, digest);
        }
        // Keeps the just-opened APK zip open so copyLibToLocal can reuse it instead of reopening.
        closeZip();
        this.apkZip = file;
        // The version is stored last, so an exception part-way leaves the old version in place and
        // the next call extracts again.
        settings.setLibVersion(this.versionCode);
    }

    /**
     * Deletes any old copy first, then streams the APK entry to files/lib/ in 4096-byte chunks
     * until read returns 0 or -1.
     */
    private void copyLibToLocal() throws IOException {
        // Reuses the handle that extractLibs left open and opens the APK only when none is held.
        if (this.apkZip == null) {
            this.apkZip = new ZipFile(new File(this.apkPath));
        }
        File lib = new File(getLocalPath(this.soFileName));
        if (lib.exists()) {
            // The old copy is removed before writing, and the result of delete is ignored;
            // FileOutputStream would truncate the file anyway.
            lib.delete();
        }
        byte[] buf = new byte[4096];
        ZipEntry entry = this.apkZip.getEntry(getEntryPath(this.soFileName));
        // The copy is not verified here; the next resolveLoadMode checks its length and header
        // digest through needsUpdate.
        OutputStream out = new FileOutputStream(lib);
        InputStream in = this.apkZip.getInputStream(entry);
        while (true) {
            int result = in.read(buf);
            if (result > 0) {
                out.write(buf, 0, result);
            } else {
                in.close();
                out.close();
                if (debugLog) {
                    Log.e("", "copy_so" + lib.getPath());
                    return;
                }
                return;
            }
        }
    }

    private boolean isVersionUpToDate() {
        PackageManager pManager = this.app.getPackageManager();
        try {
            // versionCode is cached as a string for setLibVersion in extractLibs; any failure
            // reports "not up to date", forcing re-extraction.
            String currentVersion = "" + pManager.getPackageInfo(this.app.getPackageName(), 0).versionCode;
            this.versionCode = currentVersion;
            String savedVersion = AppSettings.getInstance(this.app).getLibVersion();
            if (debugLog) {
                Log.e("", "check_version" + currentVersion.equals(savedVersion));
            }
            // When getLibVersion gives null, equals is false and the records are refreshed.
            return currentVersion.equals(savedVersion);
        } catch (Exception e) {
            return false;
        }
    }

    public void closeZip() {
        if (this.apkZip != null) {
            try {
                this.apkZip.close();
                // Clearing the field makes copyLibToLocal open the APK again the next time it
                // runs.
                this.apkZip = null;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /** How the library is loaded here: 1 installed, 2 extracted copy, 0 unknown. */
    public int getVersion() throws IOException {
        // Has the same effects as resolveLoadMode: in the service process it may refresh records
        // and copy the library.
        return resolveLoadMode();
    }
}
