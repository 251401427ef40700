/*
 * Holds the two server URL lists that PreinstallCloudLoader passes to its base class, and picks
 * the file name PreinstallQuery opens as highFreqDb: the first name when the config is non-null
 * and online, the second otherwise.
 */
package com.alterel.cleancloud.core.preinstalled;

import com.alterel.cleancloud.CleanCloudConfig;

public class PreinstallConfig {
    public static final String APPINFO_URLS[] = {
            "http://appinfo.service.example/pai",
            "http://203.0.113.1/pai",
            "http://203.0.113.2/pai"
    };
    public static final String APPINFO_CDN_URLS[] = {
            "http://appinfocdn.service.example/pai",
            "http://203.0.113.3/pai",
            "http://203.0.113.4/pai"
    };

    public static String getDbFileName(CleanCloudConfig config) {
        boolean usingEnglishDb = config != null && config.isOnline();

        return usingEnglishDb ?
                "preinstall3_hf_en.db" :
                "preinstall3_hf_cn.db";
    }
}
