/*
 * Coordinates cloud config by lazily creating the updater, which downloads files, and the loader,
 * which reads the config directory into memory. The updater gets a listener that calls back into
 * runCheck after downloads. runCheck uses a checking flag to avoid overlapping loads. getValue and
 * checkForUpdate act only outside the main process. The instance is created on first getInstance.
 */
package com.alterel.cloudconfig;

import com.alterel.watcher.BackgroundThread;
import com.ixvatra.security.ProcessRole;

/**
 * 云配置文件管理类，负责初始化CloudConfigLoader和CloudConfigUpdater
 */
public class CloudConfigManager {

    private static CloudConfigManager instance = null;

    CloudConfigUpdater updater = null;
    private CloudConfigLoader loader = null;
    private Boolean checking = false;
    private final Object lock = new Object();
    private CloudConfigListener listener = new CloudConfigLoadListener(this);

    public static CloudConfigManager getInstance() {
        if (instance == null) {
            instance = new CloudConfigManager();
        }

        return instance;
    }

    /**
     * Outside the main process the in-memory cache answers. In the main process defVal is returned
     * unchanged.
     */
    public String getValue(String filename, String key, String defVal) {
        String value = defVal;
        if(!ProcessRole.isMainProcess()) {
            if (CloudConfigCache.getInstance() != null) {
                value = CloudConfigCache.getInstance().getValue(filename, key, defVal);
            }
        }
        return value;
    }

    public void checkForUpdate() {
        if (!ProcessRole.isMainProcess())
            BackgroundThread.postTask(new CloudConfigCheckRunnable(this));
    }

    /**
     * Returns true only when loadConfigDir returns 0. A call made while another load is in
     * progress returns false at once without loading. The flag is cleared in finally, so a load
     * that throws does not block later checks.
     */
    final boolean runCheck() {
        boolean result = false;

        if(checking) {
            return result;
        }

        synchronized (lock) {
            checking = true;
        }

        int iRet;
        try {
            if (loader == null) {
                loader = new CloudConfigLoader();
            }
            if (updater == null) {
                updater = new CloudConfigUpdater(listener);
            }

            String configDir = updater.getConfigDir();
            // configDir is the updater's cloud_config/ directory, the same place downloads are
            // staged and promoted.
            iRet = loader.loadConfigDir(configDir);
        } finally {
            synchronized (lock) {
                checking = false;
            }
        }

        synchronized (lock) {
            if (iRet == 0) {
                result = true;
            }
        }

        return result;
    }

    /**
     * 开始自动更新
     */
    public void startUpdate(boolean immediately) {
        if (updater == null) {
            updater = new CloudConfigUpdater(listener);
        }

        updater.checkUpdate(immediately);
    }

    void onStatus(int status) {
    }

    /** Hands the cloud text kept for this package ("process_text") to the listener. */
    public void queryText(String packageName, CloudConfigTextListener listener) {
        listener.onValue(packageName, CloudConfigReader.getStringValue("process_text", packageName, null));
    }

}
