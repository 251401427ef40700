/*
 * Answers the cloud-cleaning library's configuration queries from app-wide helpers: build flags,
 * storage paths, update settings, a filter cache and the first-run network dialog state.
 * MoSecurityApplication creates one shared instance and passes it to the library in its
 * constructor.
 */
package com.ixvatra.security;

import com.alterel.cleancloud.CleanCloudConfig;
import com.alterel.scan3.CloudQueryHelper;
import com.alterel.kinfoc.KInfocReporter;
import com.alterel.filter.FilterCache;
import com.conflit.check.CmDumpConfig;
import com.ixvatra.security.main.FirstAccessNetDialogActivity;
import com.ixvatra.security.update.UpdateConfig;
import com.ixvatra.security.update.UpdateFiles;

public class CleanCloudBridge extends CleanCloudConfig {

    @Override
    public boolean isDebugMode() {
        // Debug mode is reported as on for every build.
        return true;
    }

    @Override
    public void setProperty(String type, String value) {
        // Each property the library sets is forwarded as a report with the same type and value.
        KInfocReporter.getInstance().report(type, value);
    }

    @Override
    public boolean isOnline() {
        // Online is true only for builds where isCnBuild returns false.
        return !CmDumpConfig.isCnBuild();
    }

    @Override
    public String getServerUrl() {
        return SecurityAppHelper.getStorageRootDir();
    }

    @Override
    public String getAppId() {
        // A fixed prefix followed by whatever lite suffix the build reports, so the id changes
        // with that suffix.
        return "com.alterel.provider.database"+CmDumpConfig.getLiteSuffix();
    }

    @Override
    public boolean hasProperty(String cid, String data) {
        // Looks up the cid and data pair in the shared filter cache.
        return FilterCache.getInstance().contains(cid, data);
    }

    @Override
    public String getLocale() {
        return CloudQueryHelper.getLanguageCode();
    }

    @Override
    public String getChannel() {
        return UpdateConfig.getInstance().getChannel();
    }

    @Override
    public void reset() {
        UpdateFiles.waitForDbControl();
    }
    
    @Override
    public boolean isSecure() {
        // True once the user has allowed network access in the first-run dialog.
        return FirstAccessNetDialogActivity.shouldShowAccessNetDialog(MoSecurityApplication.getInstance());
    }
}
