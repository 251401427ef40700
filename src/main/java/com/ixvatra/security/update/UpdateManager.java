/*
 * Holds the package configuration in a lazily created singleton and applies it. setConfig stores
 * the configuration and then either extracts every package asset that needs updating or only
 * registers the entries with UpdateConfig. Both passes hold the same lock and clear ready while
 * they run, setting it again when they complete. The full pass also sets the data directory,
 * deletes a fixed list of stale files once, and records the version code it ran under.
 * startCheckThread hands this instance to a ConfigLoaderThread that removes the files of type-3
 * entries.
 */
package com.ixvatra.security.update;

import android.content.Context;
import android.content.pm.PackageManager;

import com.alterel.exception.AttachInfoException;
import com.alterel.prefs.AppSettings;
import com.conflit.check.CmDumpConfig;
import com.ixvatra.security.CrashHandler;
import com.ixvatra.security.MoSecurityApplication;
import com.ixvatra.security.ProcessRole;

import java.io.File;
import java.io.OutputStream;
import java.util.Iterator;

/**
 * 管理资源包的解压与更新
 */
public class UpdateManager {

    private static UpdateManager instance = null ;
    /**
     * Cleared at the start of each pass and set at its end; an early return in updatePackages
     * leaves it false.
     */
    private boolean ready;
    private Object lock;
    /**
     * Package-private so ConfigLoaderThread can reuse it; it stays null until setConfig receives a
     * non-null value.
     */
    ConfigFile config;

    private UpdateManager() {
        config = null;
        ready = false;
        lock = new Object();
    }

    /**
     * 单例模式, 这里多线程只允许每次只允许一个线程进入
     * @return 单一实例
     */
    public synchronized static UpdateManager getInstance(){
        if (instance == null)
            instance = new UpdateManager() ;
        return instance ;
    }

    /**
     * 进行配置
     * @param config 配置
     * @param updatePackages 是否更新功能包
     */
    public void setConfig(ConfigFile config, boolean updatePackages) {
        // A null configuration is ignored, keeping the previous one and its state.
        if (config != null) {
            this.config = config;
            runUpdate(updatePackages);
        }
    }

    /**
     * 资源包是否已准备好
     * @return ready
     */
    public boolean isReady() {
        return ready;
    }

    /**
     * 输出输出文件列表
     * @param dir 文件夹目录
     * @param dumpFile 文件路径
     */
    private void dumpListing(String dir, File dumpFile) {
        try {

            dumpFile.delete();
            Process process = null;
            // The listing is produced by writing an ls command into a shell's input. The method
            // then waits a fixed second, not for the shell to exit, and destroys it, so a slow
            // listing may be cut short.
            process = Runtime.getRuntime().exec("sh");

            OutputStream out = process.getOutputStream();

            String command = "ls -al " + dir + " > " + dumpFile.getAbsolutePath() + "\n";

            out.write(command.getBytes());
            out.flush();
            out.close();

            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                //nothing todo.
            }

            process.destroy();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 更新配置
     */
    private void updatePackages() {
        String path;
        String installedVersion;

        synchronized (lock) {
            ready = false;

            Context context = MoSecurityApplication.getInstance().getApplicationContext();

            AppSettings appSettings;
            appSettings = AppSettings.getInstance(context);

            // The data directory is changed only when the cache directory for path_data is
            // prepared; otherwise UpdateConfig keeps its earlier value.
            if (UpdateCacheHelper.prepareCacheDir(context,
                    config.getValue("data", "path_data"))) {
                UpdateConfig.getInstance().setDataDir(UpdateFiles
                        .ensureTrailingSeparator(appSettings.getDbDataPath()));
            }

            // The marker is written after the cleanup, so later passes skip the cleanup once it
            // has run.
            if (!"3".equals(appSettings.getStaleFilesCleanVersion())) {
                this.cleanStaleFiles(context);
                appSettings.setStaleFilesCleanVersion("3");
            }

            int oldVer = appSettings.getLastUpdateVersionCode();

            Iterator<String> iter = config.getSections().iterator();

            String pkgRes;
            String configVersion;
            UpdateEntry entry;

            try {
                context.getPackageManager().getApplicationInfo(context.getPackageName(), 0);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                return;
            }

            String cacheDir = UpdateConfig.getInstance().getDataDir();

            while (iter.hasNext()) {
                pkgRes = iter.next();
                if (pkgRes.equals("data") || pkgRes.equals("config"))
                    continue;

                entry = new UpdateEntry();
                entry.parse(config, pkgRes);
                UpdateConfig.getInstance().putEntry(pkgRes, entry);

                path = cacheDir + entry.path;

                configVersion = config.getValue(pkgRes, "version");
                installedVersion = UpdateFiles.readVersion(entry.type, path);
                // A package is extracted when the stored last update code differs from 10002036,
                // so every package is redone once after that code changes. It is also extracted
                // when the config version is newer: configVersion 1.2.10 against installed 1.2.9
                // compares 10 to 9 and returns 1.
                if (10002036 != oldVer
                        || VersionUtils.compareVersion(configVersion, installedVersion) > 0) {
                } else {
                    continue;
                }

                // The path is released and the old file deleted before extraction writes the new
                // one.
                UpdateConfig.releasePath(path);
                new File(path).delete();

                // 删除失败时只上报一次
                if (!appSettings.isDeleteFailReported()) {
                    if(new File(path).exists()) {
                        appSettings.setDeleteFailReported(true);
                        File tmpFile = new File(context.getCacheDir(), "cache_crash_tmp" + System.currentTimeMillis() + ".txt");
                        this.dumpListing(new File(path).getParent(), tmpFile);
                        CrashHandler.getInstance().uncaughtException(Thread.currentThread(), new AttachInfoException(tmpFile, path + " delete failed"));
                    }
                }

                // pkgRes is reused here to hold the asset name from path_res.
                pkgRes = config.getValue(pkgRes, "path_res");

                ProcessRole.checkServiceProcess();

                if (!AssetUpdater.extractAssetUpdate(context, pkgRes, path)) {
                } else {
                    // The stored database version is updated only when extraction succeeds.
                    appSettings.setDbVersion(path, configVersion);
                }
            }

            // Written after all sections, so the next pass extracts only packages whose config
            // version is newer.
            appSettings.setLastUpdateVersionCode(10002036);
            ready = true;
        }
    }

    /**
     * Registers each entry without touching files, for callers that do not want packages updated.
     */
    private void refreshPackages() {
        synchronized (lock) {
            ready = false;

            Context context = MoSecurityApplication.getInstance().getApplicationContext();

            AppSettings appSettings;
            appSettings = AppSettings.getInstance(context);

            Iterator<String> iter = config.getSections().iterator();
            String pkgRes;
            UpdateEntry entry;

            while (iter.hasNext()) {
                pkgRes = iter.next();
                if (pkgRes.equals("data") || pkgRes.equals("config"))
                    continue;

                entry = new UpdateEntry();
                entry.parse(config, pkgRes);
                UpdateConfig.getInstance().putEntry(pkgRes, entry);
            }
            ready = true;
        }
    }

    private void runUpdate(boolean updatePackages) {
        // UpdateConfig is initialised before either pass, each time a configuration is set.
        UpdateConfig.getInstance().init(
                MoSecurityApplication.getInstance());

        if (updatePackages)
            updatePackages();
        else
            refreshPackages();
    }

    /**
     * 清楚过期文件
     * @param context android 全局信息类的抽象类
     */
    private void cleanStaleFiles(Context context) {
        File filesDir = UpdateFiles.getFilesDirWithRetry(context);

        // A null, missing or non-directory files path skips the cleanup, yet the caller still
        // stores the marker afterwards.
        if (filesDir == null || !(filesDir.exists()) || !(filesDir.isDirectory())) {
            return;
        }

        String[] files = null;
        // The two lists share their first 20 names and differ in the last six, which depend on the
        // build variant.
        if(CmDumpConfig.isCnBuild()) {
            files = new String[] {
                    "strings.db", "clearpath3.edb", "clearpath3.db", "clearpath2.db",
                    "strings.db-journal", "clearpath4.edb", "strings2.db", "strings2.db-journal",
                    "clearpath4_cache.edb", "clearpath4_other.edb","clearpath4_softdetail.edb",
                    "clearpath5_softdetail.db", "clearpath5_cache.db", "strings2_softdetail.db", "privacy_cache.db",
                    "process_tips3.db", "appinfo_hf.db", "descpvirus.db", "se_dns.bin", "appmem_hf_cn.db",
                    "pkgquery_hf_cn.db",
                    "pkgcache_hf_cn.db",
                    "pkgcache_show_hf_cn.db",
                    "preinstall_hf_cn.db",
                    "game_memory_cn.bin",
                    "appinfo2_hf_cn.db"};
        }else {
            files = new String[] {
                    "strings.db", "clearpath3.edb", "clearpath3.db", "clearpath2.db",
                    "strings.db-journal", "clearpath4.edb", "strings2.db", "strings2.db-journal",
                    "clearpath4_cache.edb", "clearpath4_other.edb","clearpath4_softdetail.edb",
                    "clearpath5_softdetail.db", "clearpath5_cache.db", "strings2_softdetail.db", "privacy_cache.db",
                    "process_tips3.db", "appinfo_hf.db", "descpvirus.db", "se_dns.bin", "appmem_hf_cn.db",
                    "pkgquery_hf_en.db",
                    "pkgcache_hf_en.db",
                    "pkgcache_show_hf_en.db",
                    "preinstall_hf_en.db",
                    "game_memory_int.bin",
                    "appinfo2_hf_en.db"};
        }



        for (String fp : files) {
            File file = new File(filesDir, fp);
            // Only regular files are deleted; a directory with a listed name is left.
            if (file.exists() && file.isFile()) {
                file.delete();
            }
        }
    }

    /**
     *  启动检测线程
     */
    public void startCheckThread() {
        MoSecurityApplication context = MoSecurityApplication.getInstance();
        // Without an application instance no thread is started.
        if (context == null) {
            return;
        }
        new ConfigLoaderThread(this, context).start();
    }
}
