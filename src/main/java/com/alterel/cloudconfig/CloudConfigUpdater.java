/*
 * Performs the download side of cloud config updates. checkUpdate queues a task, and the queue
 * callback calls fetchMainConfig, which downloads, parses and caches main_cfg. applyMainConfig
 * then compares versions, stages main_cfg.new and asks for each newer section file.
 * fetchConfigFile downloads, verifies and stages each such file as <name>.new. Every step calls
 * the next synchronously through the callback, so the final type 5 report comes after all file
 * fetches, and staged files wait in downloadedFiles until the listener promotes them.
 */
package com.alterel.cloudconfig;

import android.content.Context;
import android.text.TextUtils;

import com.alterel.common.CloudUrlBuilder;
import com.alterel.common.HttpFetcher;
import com.alterel.prefs.AppSettings;
import com.alterel.util.DigestUtil;
import com.ixvatra.security.MoSecurityApplication;
import com.ixvatra.security.update.ConfigFile;
import com.ixvatra.security.update.UpdateConfig;
import com.ixvatra.security.update.VersionUtils;
import com.ixvatra.security.util.BackgroundTaskQueue;
import com.ixvatra.security.util.TaskBuilder;

import java.io.File;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collection;

/**
 * 该类执行具体的更新操作
 */
public class CloudConfigUpdater {

    private BackgroundTaskQueue scheduler = null;
    CloudConfigListener listener = null;
    /**
     * Holds the files written as .new during the current run. The list is cleared when a main
     * config fetch starts and read by the load listener to rename them.
     */
    ArrayList downloadedFiles = new ArrayList();
    CloudConfigCallback callback = new CloudConfigUpdateCallback(this);

    public CloudConfigUpdater(CloudConfigListener listener) {
        this.listener = listener;
        // The timeout of 17000 and the task callback apply to every enqueued task. The callback
        // does the actual fetch work.
        scheduler = new TaskBuilder().setTimeout(17000).setCallback(new CloudConfigTaskCallback(this)).build();
    }

    public ArrayList getDownloadedFiles() {
        return downloadedFiles;
    }

    public void checkUpdate(boolean immediately) {
        // 4: forced fetch of all files, 1: fetch only newer versions
        CloudConfigTask task = new CloudConfigTask(this, immediately ? 4 : 1, callback, null);
        scheduler.enqueue(task);
    }

    public String getConfigDir() {
        // Every call returns the same absolute path ending in /cloud_config/, so callers append
        // file names directly.
        return MoSecurityApplication.getInstance().getApplicationContext().getDir("files", Context.MODE_PRIVATE).getAbsolutePath() + "/cloud_config/";
    }

    void fetchMainConfig(int type, CloudConfigCallback callback) {
        //逻辑：
        //1. 下载main_cfg文件，下载失败的话就结束
        //2. 对比要下载的文件和已经保存的文件的版本号
        //3. 对于需要更新的文件下载到config目录，下载失败就不更新
        //4. 更新全部完成后回调CloudConfigCallback.onUpdateResult

        String urlBase = UpdateConfig.getInstance().getServerUrl() + "/controller/CloudCfg.php";
        // Only main_cfg is requested from the controller URL. Other files are fetched from their
        // own path appended to the server URL.
        byte[] buffer = download(urlBase + CloudUrlBuilder.cloudConfigUrl("main_cfg"));

        if (null != buffer && buffer.length > 0) {
            ConfigFile mainFile = new ConfigFile();
            boolean bSuc = mainFile.parse(buffer);
            if (bSuc) {
                // The parsed main config is cached before the callback runs, because
                // fetchConfigFile and the load listener read it from the cache.
                CloudConfigCache.getInstance().setConfig(mainFile);
                callback.onUpdateResult(type, true, mainFile, null);
                return;
            }
        }

        // Failure always reports type 1, even for a forced fetch. With success false the update
        // callback does nothing further, so no completion event fires.
        callback.onUpdateResult(1, false, null, null);
    }

    void applyMainConfig(ConfigFile mainFile, boolean immediately) {
        Context context = MoSecurityApplication.getInstance().getApplicationContext();

        //比较并更新main_cfg文件
        boolean shouldUpdate = false;

        String remoteVersion = mainFile.getValue("main_cfg", "version");
        String localVersion = AppSettings.getInstance(context).getCloudCfgVersion("main_cfg");

        // The update proceeds when immediately is set or compareVersion returns a positive value.
        // Otherwise the method returns before any other section is checked, so no file is fetched
        // and no completion event is sent.
        shouldUpdate = immediately || (VersionUtils.compareVersion(remoteVersion, localVersion) > 0);
        if (!shouldUpdate)
            return;

        boolean bSave = true;
        String configDir = getConfigDir();
        new File(configDir).mkdirs();
        File mainFileLocal = new File(configDir + "main_cfg.new");

        // If main_cfg.new cannot be written, no other file is fetched and completion is never
        // reported.
        bSave = mainFile.save(mainFileLocal, true);
        if (!bSave) {
            return;
        }

        downloadedFiles.add(mainFileLocal);

        //保存后，需要检查是否下载其他配置文件
        Collection files = mainFile.getSections();
        // Every section other than main_cfg names a config file. Its version is compared with the
        // one stored when that file was last promoted.
        for (String key : (Collection<String>) files) {
            if (key.equalsIgnoreCase("main_cfg")) {
                continue;
            }

            remoteVersion = mainFile.getValue(key, "version");
            localVersion = AppSettings.getInstance(context).getCloudCfgVersion(key);

            shouldUpdate = immediately || (VersionUtils.compareVersion(remoteVersion, localVersion) > 0);

            if (shouldUpdate) {
                // 2: download this config file
                callback.onUpdateResult(2, true, key, null);
            }
        }
        // 5: all done
        callback.onUpdateResult(5, true, null, null);
    }

    /**
     * Reports failure with the given type and key for an empty key, a missing cached main config,
     * a target outside the config directory, an empty download, an MD5 mismatch or a parse error.
     * Only a successful save adds the file to downloadedFiles.
     */
    final void fetchConfigFile(int type, CloudConfigCallback callback, String key) {
        if (null == callback) {
            return;
        }

        ConfigFile mainFile = CloudConfigCache.getInstance().getConfig();

        if (TextUtils.isEmpty(key) || null == mainFile) {
            callback.onUpdateResult(type, false, null, key);
            return;
        }

        String configDir = getConfigDir();
        File localFile = new File(configDir + key + ".new");
        // A key such as ../x resolves outside cloud_config, so it is refused before anything is
        // downloaded.
        if (!isInsideDir(new File(configDir), localFile)) {
            callback.onUpdateResult(type, false, null, key);
            return;
        }

        // The section's path is appended to the server URL directly, with no separator added.
        String url = mainFile.getValue(key, "path");
        String urlBase = UpdateConfig.getInstance().getServerUrl();
        byte[] buffer = download(urlBase + url);

        if (null == buffer || buffer.length <= 0) {
            callback.onUpdateResult(type, false, null, key);
            return;
        }

        String new_md5 = mainFile.getValue(key, "md5");
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(buffer);
            String md5 = DigestUtil.toHexString(md.digest());
            // The section's md5 value is compared, ignoring case, with the hex digest of the
            // downloaded bytes.
            if (!new_md5.equalsIgnoreCase(md5)) {
                callback.onUpdateResult(type, false, null, key);
                return;
            }
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            callback.onUpdateResult(type, false, null, key);
            return;
        }

        if (buffer == null || buffer.length <= 0) {
            callback.onUpdateResult(type, false, null, key);
            return;
        }

        ConfigFile configFile = new ConfigFile();
        if (!configFile.parse(buffer)) {
            callback.onUpdateResult(type, false, null, key);
            return;
        }

        boolean bSuc = configFile.save(localFile, false);
        if (bSuc) {
            downloadedFiles.add(localFile);
        }

        callback.onUpdateResult(type, bSuc, configFile, key);
    }

    /**
     * Canonical paths resolve .. segments and symbolic links. A trailing separator is added so a
     * sibling such as /d/cloud_config2/x does not pass as inside /d/cloud_config, while
     * /d/cloud_config/a.new does.
     */
    private static boolean isInsideDir(File dir, File file) {
        try {
            String base = dir.getCanonicalPath();
            String path = file.getCanonicalPath();
            return path.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Any exception from HttpFetcher and an empty body both become null, so callers need only a
     * null check.
     */
    private byte[] download(String url) {

        byte[] buffer = null;
        try {
            buffer = HttpFetcher.download(url);
        } catch (Exception e) {
            e.printStackTrace();
            buffer = null;
        }

        if (buffer == null || buffer.length <= 0) {
            return null;
        }
        return buffer;
    }

}
