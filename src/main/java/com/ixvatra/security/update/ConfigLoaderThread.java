/*
 * Background thread that loads the package list from the version.ini asset, or reuses the
 * configuration UpdateManager already holds. For every section whose entry type is 3, it deletes
 * the cached file under UpdateConfig's data directory and releases that path. Any exception ends
 * the thread without a report.
 */
package com.ixvatra.security.update;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.Iterator;

/**
 * 配置加载线程
 * @class ConfigLoaderThread
 * @brief Thread
 * @note 删除类型为3的资源文件
 */
class ConfigLoaderThread extends Thread {

    final Context context;

    final UpdateManager manager;

    /**
     * 配置加载线程
     * @param manager 更新管理器
     * @param context An android context
     */
    ConfigLoaderThread(UpdateManager manager, Context context) {
        this.manager = manager;
        this.context = context;
    }

    @Override
    public void run() {
        try {
            ApplicationInfo info;
            try {
                info = this.context.getPackageManager().getApplicationInfo(this.context.getPackageName(), 0);
                // The package lookup only gates the run; a missing package ends the thread before
                // any file is touched.
                if (null == info)
                    return;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                return;
            }

            ConfigFile config;

            // When setConfig has already stored a configuration, it is reused instead of parsing
            // the asset again.
            if (this.manager.config == null) {
                // 加载数据
                AssetManager assets = this.context.getAssets();
                config = new ConfigFile();

                boolean failed = false;
                {
                    InputStream stream = null;
                    InputStreamReader reader = null;
                    try {
                        stream = assets.open("version.ini");
                        reader = new InputStreamReader(stream, "utf-8");
                        // failed becomes true only when load returns false; an encoding or I/O
                        // exception leaves it false, so the loop still runs over whatever the
                        // ConfigFile holds.
                        failed = !config.load(reader);
                    } catch (final UnsupportedEncodingException e) {
                        e.printStackTrace();
                    } catch (final IOException e) {
                        e.printStackTrace();
                    } finally {
                        if (reader != null) {
                            try {
                                reader.close();
                            } catch (final IOException e) {
                                e.printStackTrace();
                            }
                        }
                        if (stream != null) {
                            try {
                                stream.close();
                            } catch (final IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }

                if (failed) {
                    return;
                }
            } else {
                config = this.manager.config;
            }

            // The data directory is read after the configuration is chosen, and each entry path is
            // appended to it directly.
            String cacheDir = UpdateConfig.getInstance().getDataDir();

            String pkgRes = null;
            Iterator<String> iter = config.getSections().iterator();

            UpdateEntry entry;

            while (iter.hasNext()) {
                pkgRes = iter.next();
                // The data and config sections carry settings, not packages, so they are skipped
                // here as in UpdateManager.
                if (pkgRes.equals("data") || pkgRes.equals("config"))
                    continue;

                entry = new UpdateEntry();
                entry.parse(config, pkgRes);

                if (3 == entry.type) {
                    // The delete result is not checked; releasePath runs for the same path either
                    // way.
                    new File(cacheDir + entry.path).delete();
                    UpdateConfig.releasePath(cacheDir+ entry.path);
                }
            }
        } catch (Exception e) {
        }
    }
}
