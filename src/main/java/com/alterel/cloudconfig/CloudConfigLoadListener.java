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
                String filename2 = file.getName();
                if (filename2.endsWith(".new")) {
                    File file2 = new File(file.getParent() + "/" + filename2.replace(".new", ""));
                    if (file2.exists()) {
                        file2.delete();
                    }
                    file.renameTo(file2);
                    String version = CloudConfigCache.getInstance().getConfig().getValue(file2.getName(), "version");
                    AppSettings.getInstance(context).setCloudCfgVersion(file2.getName(), version == null ? "0" : version);
                }
            }
            manager.runCheck();
            AppSettings.getInstance(context).setCloudCfgUpdateTime(System.currentTimeMillis());

            manager.onStatus(2);
        }
    }
}
