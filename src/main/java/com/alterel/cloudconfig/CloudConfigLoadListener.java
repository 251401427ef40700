/*
 * Finishes an update once the downloads are done. Each staged .new file replaces its live
 * counterpart, and its version from the main config is recorded in settings. The manager then
 * reloads the config directory and the update time is stored. Nothing happens unless the updater
 * exists and a main config has been parsed.
 */
package com.alterel.cloudconfig;

import android.content.Context;

import com.alterel.common.CommonLog;
import com.alterel.prefs.AppSettings;
import com.ixvatra.security.MoSecurityApplication;

import java.io.File;
import java.util.ArrayList;

class CloudConfigLoadListener implements CloudConfigListener {
    
    private final CloudConfigManager manager;
    CloudConfigLoadListener( CloudConfigManager manager ) {
        this.manager = manager;
    }
    
    @Override
    public void onLoadCompleted() {
        CommonLog.logCloudCfg("get cloud Cfg completed");
        File file;
        if (manager.updater != null && CloudConfigCache.getInstance().getConfig() != null) {
            Context context = MoSecurityApplication.getInstance().getApplicationContext();
            //for main_cfg and other cfg files
            ArrayList files = manager.updater.getDownloadedFiles();
            for (Object obj : files) {
                file = (File) obj;
                String fileName = file.getName();
                // Only staged files are promoted, for example main_cfg.new becomes main_cfg. The
                // existing target is deleted first so it cannot block renameTo.
                if (fileName.endsWith(".new")) {
                    File target = new File(file.getParent() + "/" + fileName.replace(".new", ""));
                    if (target.exists()) {
                        target.delete();
                    }
                    file.renameTo(target);
                    // The version is read from the main config section named after the promoted
                    // file. "0" is stored when that section has no version.
                    String version = CloudConfigCache.getInstance().getConfig().getValue(target.getName(), "version");
                    AppSettings.getInstance(context).setCloudCfgVersion(target.getName(), version == null ? "0" : version);
                }
            }
            // The reload runs after all renames, so the loader reads the promoted files.
            manager.runCheck();
            AppSettings.getInstance(context).setCloudCfgUpdateTime(System.currentTimeMillis());

            manager.onStatus(2);
        }
    }
}
