/*
 * Holds one process-wide update state. init reads the bundled version.ini, chooses the data
 * folder, turns each section other than data and config into an UpdateEntry, and then queues an
 * UpdateCheckTask. Every check and download is posted to a single lazily started HandlerThread, so
 * tasks run one after another in posting order. The path, version and URL getters combine the
 * entries, the data folder, the asset config and AppSettings. init must run first, since most
 * getters read the stored Context.
 */
package com.ixvatra.security.update;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;

import com.alterel.prefs.AppSettings;
import com.ixvatra.security.ProcessRole;
import com.ixvatra.security.SecurityAppHelper;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * The update component's settings and state: where the data files live, their versions, the
 * update server, and the worker thread that runs the check and download tasks.
 */
public class UpdateConfig {

    /** The update server; the setting "server_url" of the preferences "update_cfg" points it elsewhere. */
    private static final String DEFAULT_SERVER_URL = "http://update.example";
    private static final String PREFS = "update_cfg";

    private static UpdateConfig instance = null;

    /**
     * Set by init and null until then, so getServerUrl, isPhone and the apk methods throw
     * NullPointerException if they are called first.
     */
    private Context context = null;
    /**
     * getFilePath and getPatchToolPath append names straight onto this, so it must end in a
     * separator; setDataDir stores its argument as given.
     */
    private String dataDir = null;
    /**
     * The parsed bundled version.ini, kept only when it loads; while it is null, getDataVersion
     * and getChannel fall back to "0" and getRootDirName returns null.
     */
    private ConfigFile assetConfig = null;
    /**
     * Keyed by version.ini section name, which is the file id; the methods that touch it hold this
     * object's lock.
     */
    private final Map<String, UpdateEntry> entries = new HashMap<String, UpdateEntry>();
    private Handler worker = null;
    private boolean foreUpdate = false;
    /** Whether init ran for the application in the service process, in another, or both. */
    private final Set<Boolean> initRoles = new HashSet<Boolean>();

    public static synchronized UpdateConfig getInstance() {
        if (instance == null) {
            instance = new UpdateConfig();
        }
        return instance;
    }

    /**
     * Runs once for the application in each of its processes (one JVM may hold the UI and the
     * service process): reads the version.ini of the assets and hands it to the UpdateManager
     * on a worker thread, which copies the data files out of the assets in the service process.
     */
    public synchronized void init(Context ctx) {
        if (ctx == null) {
            return;
        }
        Context app = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        // A new application context starts a fresh record, which lets init run again for both
        // roles.
        if (app != context) {
            initRoles.clear();
        }
        // Set.add reports false when this role is already recorded. A second call from the service
        // process returns here, while a first call from another role (false) goes on.
        if (!initRoles.add(ProcessRole.isServiceProcess())) {
            return;
        }
        context = app;
        // A configured data path wins; otherwise the files folder is used, and if that cannot be
        // had, the app data folder plus "/files".
        String dir = AppSettings.getInstance(context).getDbDataPath();
        if (StringUtils.isEmpty(dir)) {
            File files = UpdateFiles.getFilesDirWithRetry(context);
            dir = files != null ? files.getAbsolutePath() : context.getApplicationInfo().dataDir + "/files";
        }
        dataDir = UpdateFiles.ensureTrailingSeparator(dir);
        UpdateCache.getInstance().initCacheDir(new File(context.getCacheDir(), "update").getAbsolutePath());
        ConfigFile config = new ConfigFile();
        // A missing or unreadable version.ini ends init with no entries and no check task, yet the
        // role stays recorded, so another call in the same role returns early.
        try (InputStream is = context.getAssets().open("version.ini")) {
            if (!config.load(new InputStreamReader(is, "utf-8"))) {
                return;
            }
        } catch (IOException e) {
            return;
        }
        assetConfig = config;
        // The data and config sections hold set-wide values read by getDataVersion, getChannel and
        // getRootDirName. Every other section describes one file, and a repeated name replaces the
        // earlier entry.
        for (String section : config.getSections()) {
            if (!section.equals("data") && !section.equals("config")) {
                UpdateEntry entry = new UpdateEntry();
                entry.parse(config, section);
                entries.put(section, entry);
            }
        }
        postTask(new UpdateCheckTask(this, config), 0L);
    }

    /**
     * Synchronized so that concurrent first posts share one thread; the thread is started once and
     * nothing here quits it.
     */
    private synchronized Handler worker() {
        if (worker == null) {
            HandlerThread thread = new HandlerThread("update");
            thread.start();
            worker = new Handler(thread.getLooper());
        }
        return worker;
    }

    /** Runs the task on the update thread after the delay; a task that throws leaves the thread running. */
    public void postTask(final Runnable task, long delayMillis) {
        // Only RuntimeException is caught; an Error still propagates out of the update looper.
        worker().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    task.run();
                } catch (RuntimeException e) {
                    e.printStackTrace();
                }
            }
        }, delayMillis);
    }

    /**
     * startCheck and startDownload both land here with no delay, so checks and downloads share the
     * one queue and never overlap.
     */
    public void startTask(Runnable task) {
        postTask(task, 0L);
    }

    public void startCheck(UpdateCheckDownloadTask task) {
        startTask(task);
    }

    public void startDownload(UpdateTask task) {
        startTask(task);
    }

    private AppSettings settings() {
        return AppSettings.getInstance(context);
    }

    public String getDataDir() {
        return dataDir;
    }

    public void setDataDir(String dir) {
        dataDir = dir;
    }

    public synchronized void putEntry(String name, UpdateEntry entry) {
        entries.put(name, entry);
    }

    /** Where the data file of this name lives: the data folder plus the path its entry names. */
    public synchronized String getFilePath(String name) {
        UpdateEntry entry = entries.get(name);
        String path = (entry != null && !StringUtils.isEmpty(entry.path)) ? entry.path : name;
        return getDataDir() + path;
    }

    public String getDataFilePath(String name) {
        return getFilePath(name);
    }

    /** Where a file being downloaded is written before it is checked. */
    public String getLocalPath(String fileId) {
        // For "rules" with no entry and dataDir "/d/files/" this is "/d/files/rules.download",
        // which applyUpdate reads and then deletes.
        return getFilePath(fileId) + ".download";
    }

    public synchronized boolean isSupported(String fileId) {
        return entries.containsKey(fileId);
    }

    public boolean hasDataModule(String name) {
        return isSupported(name);
    }

    public synchronized int getPathType(String fileId) {
        UpdateEntry entry = entries.get(fileId);
        return entry == null ? 0 : entry.type;
    }

    /**
     * The installed version of a data file: binary and sqlite files carry it inside, the others
     * under their id (after an update) or their path (after the copy out of the assets).
     */
    public String getFileVersion(String fileId) {
        // Example: a type 2 file with no readable version falls through. Settings holding nothing
        // under the id but "5" under the path return "5", and nothing at all returns "0".
        String path = getFilePath(fileId);
        int type = getPathType(fileId);
        if (type == 2 || type == 3) {
            String v = UpdateFiles.readVersion(type, path);
            if (!StringUtils.isEmpty(v)) {
                return v;
            }
        }
        String v = settings().getString(fileId, null);
        if (StringUtils.isEmpty(v)) {
            v = settings().getString(path, "0");
        }
        return v;
    }

    public String getDataVersion(String name) {
        return getFileVersion(name);
    }

    /** The version of the whole data set, at first the one of the assets. */
    public String getDataVersion() {
        String def = assetConfig == null ? null : assetConfig.getValue("data", "version");
        // A version stored by setDataVersion wins over the asset value; with neither, the result
        // is "0".
        return settings().getString("update_data_version", def == null ? "0" : def);
    }

    public void setDataVersion(String version) {
        settings().putString("update_data_version", version);
    }

    public String getDbVersion() {
        return getDataVersion();
    }

    public void setUpdateFailed(boolean failed) {
        settings().putString("update_data_failed", failed ? "1" : "0");
    }

    public boolean hasEnoughSpace(long size) {
        // Strictly greater: a size equal to the free bytes is refused.
        return UpdateFiles.getDataAvailableBytes() > size;
    }

    public boolean canDownload(long cost) {
        return hasEnoughSpace(cost) || UpdateFiles.getExternalAvailableBytes() > cost;
    }

    /**
     * Turns the checked download into the new file beside the old one (entry.srcPath), to take
     * the old one's place (entry.desPath) once every file is ready. 0 on success.
     */
    public int applyUpdate(String fileId, UpdateFileInfo info, FileReplaceEntry entry) {
        // The target file is never touched here; only the .download and .new files are created or
        // deleted. Any failing branch returns 3 and leaves entry unchanged.
        String target = getFilePath(fileId);
        String download = getLocalPath(fileId);
        String fresh = target + ".new";
        // Clears a .new file left from an earlier run, so a stale file cannot pass for this
        // result.
        new File(fresh).delete();
        boolean ok;
        if (info.deltaType == 1) {
            // Type 1 builds fresh from target and the patch, passing md5Target along; type 2
            // copies target first and then patches the copy in place.
            ok = UpdateFiles.applyBinaryPatch(target, download, fresh, info.md5Target);
        } else if (info.deltaType == 2) {
            UpdateFiles.copyFile(target, fresh);
            // The exists check makes a copy that produced nothing count as a failure.
            ok = new File(fresh).exists() && UpdateFiles.patchFile(fresh, download);
        } else if (info.compressed) {
            ok = UpdateFiles.extractZipEntryVerified(download, fresh, info.md5Target);
        } else {
            // A rename moves the download itself, so on success the delete below finds nothing.
            ok = new File(download).renameTo(new File(fresh));
        }
        // The download is deleted in every case, so a failed patch needs a fresh download.
        new File(download).delete();
        if (!ok) {
            new File(fresh).delete();
            return 3;
        }
        entry.srcPath = fresh;
        entry.desPath = target;
        return 0;
    }

    /** Frees a data file before it is deleted or replaced: idle sqlite memory is let go. */
    public static void releasePath(String path) {
        if (path != null && (path.endsWith(".db") || path.endsWith(".edb"))) {
            // releaseMemory is static and frees what SQLite can spare across the whole process,
            // not just this path's database.
            android.database.sqlite.SQLiteDatabase.releaseMemory();
        }
    }

    public String getServerUrl() {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString("server_url", DEFAULT_SERVER_URL);
    }

    public String getBaseUrl() {
        return getServerUrl();
    }

    public String getVersionPath() {
        return "/version.ini";
    }

    public String getDataVersionPath() {
        return "/data/version.ini";
    }

    public String getDownloadUrl(String fileId) {
        return getBaseUrl() + "/data/" + fileId;
    }

    public String getChannel() {
        String channel = assetConfig == null ? null : assetConfig.getValue("config", "channel");
        return channel == null ? "0" : channel;
    }

    public String getRootDirName() {
        return assetConfig == null ? null : assetConfig.getValue("config", "root_dir");
    }

    public String getVersionName() {
        return SecurityAppHelper.getVersionName(context);
    }

    public String getCurrentVersion() {
        return getVersionName();
    }

    public String getApkVersion() {
        return getVersionName();
    }

    /** The apk version the server's version.ini is read against. */
    public String getProductKey() {
        return getVersionName();
    }

    public boolean isPhone() {
        Configuration c = context.getResources().getConfiguration();
        return (c.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) < Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public boolean isUpdateEnabled() {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean("update_enabled", true);
    }

    public void markForeUpdate() {
        foreUpdate = true;
    }

    public boolean hasPendingUpdate() {
        return foreUpdate;
    }

    public String getApkTempPath() {
        return ApkDownloadTask.getApkPath();
    }

    public boolean isApkDownloaded(String version, String path) {
        if (StringUtils.isEmpty(path) || !new File(path).isFile()) {
            return false;
        }
        // getPackageArchiveInfo returns null for a file it cannot parse; a match needs this app's
        // package name and exactly the given versionName.
        PackageInfo pi = context.getPackageManager().getPackageArchiveInfo(path, 0);
        return pi != null && context.getPackageName().equals(pi.packageName)
                && version != null && version.equals(pi.versionName);
    }

    public boolean isApkVersionCurrent(String version) {
        return isApkDownloaded(version, getApkTempPath());
    }

    public boolean verifyApk(UpdateFileInfo info) {
        PackageInfo pi = context.getPackageManager().getPackageArchiveInfo(getApkTempPath(), 0);
        return pi != null && context.getPackageName().equals(pi.packageName);
    }

    public void installDownloadedApk() {
        installApk(getApkTempPath());
    }

    public void installApk(String path) {
        if (StringUtils.isEmpty(path) || !new File(path).isFile()) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(new File(path)), "application/vnd.android.package-archive");
        // The stored context is the application context, and Android requires
        // FLAG_ACTIVITY_NEW_TASK when an activity is started from one.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /** The binary patch tool shipped in the data folder, null when there is none. */
    public String getPatchToolPath() {
        File tool = new File(getDataDir() + "bspatch");
        return tool.isFile() ? tool.getAbsolutePath() : null;
    }
}
