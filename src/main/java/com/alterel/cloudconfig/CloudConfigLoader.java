/*
 * Scans one folder of kept config files, parses each one with ConfigFile and copies its values
 * into the process-wide CloudConfigCache. The cache is cleared first, so after a call it holds
 * only what this folder gave. Files that fail to parse are skipped without notice.
 */
package com.alterel.cloudconfig;

import com.ixvatra.security.update.ConfigFile;

import java.io.File;

/**
 * Loads the kept cloud config files of a folder into the CloudConfigCache: each key of a file is
 * read under the file's name; main_cfg (the list of files) becomes the cache's config.
 */
class CloudConfigLoader {

    /** 0 when the folder was read, 1 when there is none. */
    int loadConfigDir(String dir) {
        File[] files = new File(dir).listFiles();
        if (files == null) {
            return 1;
        }
        CloudConfigCache cache = CloudConfigCache.getInstance();
        // Clearing happens only after the folder has been listed, so a missing folder leaves the
        // old cache untouched.
        cache.clear();
        for (File file : files) {
            // Subfolders and files ending in ".new" are passed over.
            if (!file.isFile() || file.getName().endsWith(".new")) {
                continue;
            }
            ConfigFile config = new ConfigFile();
            if (!config.load(file)) {
                continue;
            }
            if ("main_cfg".equals(file.getName())) {
                // The config is set only when the cache holds none yet. The values inside main_cfg
                // are never copied into the value table.
                if (cache.getConfig() == null) {
                    cache.setConfig(config);
                }
                continue;
            }
            for (String section : config.getSections()) {
                for (String key : config.getKeys(section)) {
                    // The section name is not part of the stored key; each value is stored under
                    // the file name and the key only.
                    cache.putValue(file.getName(), key, config.getValue(section, key));
                }
            }
        }
        return 0;
    }
}
