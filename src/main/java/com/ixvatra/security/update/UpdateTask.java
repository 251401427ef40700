/*
 * Runs the apk update: checks that local config asks for it, loads the remote entry, downloads
 * into a temp file and verifies it. Result codes go through setResultAndReport, while setProgress
 * holds a failure code where nonzero means failure. run resets it to 0 first, because the final
 * cleanup deletes the temp apk whenever it is nonzero.
 */
package com.ixvatra.security.update;

import java.io.File;
import java.io.FileOutputStream;

public class UpdateTask extends AbstractDownloadTask {
    private ConfigFile localConfig = null;
    private ConfigFile remoteConfig = null;
    /**
     * Package-visible so DownloadWriter can add written bytes directly.
     */
    UpdateProgress downloadProgress = new UpdateProgress();

    public UpdateTask() {
        super(2);
    }

    public UpdateProgress getDownloadProgress() {
        return downloadProgress;
    }

    /**
     * Must be called before run; a null local config makes run download nothing.
     */
    public void setConfigs(ConfigFile localConfig, ConfigFile remoteConfig) {
        this.localConfig = localConfig;
        this.remoteConfig = remoteConfig;
    }

    public void run() {
        setProgress(0);
        this.setResultAndReport(3);

        // Skips the download entirely when handleCancel returns true.
        if (!this.handleCancel())
            downloadAlteRel();

        // Reported on every path, including failures and early returns.
        this.setResultAndReport(8);

    }

    // true when the local version config turns the apk update on and asks for a newer apk
    private boolean isLocalCacheValid() {
        if (null != this.localConfig) {
            UpdateConfig updateConfig = UpdateConfig.getInstance();
            String productKey = updateConfig.getProductKey();

            // Both the product's auto-update switch and needToUpdate for alterel.apk must hold.
            if ( this.isAutoUpdateSwitch(PathUtil.getUpdateSwitch(this.localConfig, productKey)) &&
                    needToUpdate(this.localConfig, "alterel.apk", productKey) ) {
                return true;
            }
        }

        return false;
    }

    private void downloadAlteRel() {
        try {
            // Returning here leaves the code at 0, so no cleanup happens.
            if (!isLocalCacheValid()) {
                return;
            }

            UpdateConfig data = UpdateConfig.getInstance();
            if ( !data.isUpdateEnabled() ) {
                this.setProgress(5);
                return;
            }
            String productKey = data.getProductKey();

            String cleanerPath = PathUtil.getEntryPath(this.remoteConfig, "alterel.apk", productKey);

            UpdateFileInfo info = new UpdateFileInfo();
            info.load(this.remoteConfig, cleanerPath);
            // Total size comes from the remote entry before any bytes arrive.
            this.downloadProgress.totalSize = info.size;
            this.setResultAndReport(4);

            String local_apkversion = this.localConfig.getValue("version", "alterel.apk");
            if ( !data.isApkVersionCurrent(local_apkversion)) {
                // Refused cost sets 8 and stops before the temp file is opened.
                if (!data.canDownload(info.getCost())) {
                    this.setProgress(8);
                    return;
                }

                FileOutputStream fos = null;
                try {
                    // Opening the temp path truncates any earlier partial download.
                    fos = new FileOutputStream(data.getApkTempPath());
                    DownloadWriter writer = new DownloadWriter(this, fos);
                    setResultAndReport(5);

                    // Nonzero results, such as 2 for cancel or 6 for a write error, become the
                    // failure code.
                    int ret = downloadFile(info, writer);
                    if (0 == ret) {
                    } else {
                        setProgress(ret);
                        return;
                    }
                } finally {
                    // The stream is closed before verification runs, whether the download
                    // succeeded or not.
                    if (null != fos) {
                        try {
                            fos.close();
                        }
                        catch (Exception e) {
                            e.printStackTrace();
                        }
                        catch (java.lang.Error e) {
                            e.printStackTrace();
                        }
                    }
                    fos = null;
                }

                // 5. verify the download file
                if (!data.verifyApk(info)) {
                    setProgress(7);
                    return;
                }
            } else {
                // The local apk is already current, so the download counts as complete without
                // fetching.
                this.downloadProgress.downloadedSize = info.size;
                this.setResultAndReport(5);
            }

            this.setResultAndReport(7);
        } catch (Exception e) {
            // Any unexpected exception sets 3, which also triggers the temp file deletion below.
            this.setProgress(3);
        } finally {
            if ( this.getProgress() != 0 ) { // something went wrong. delete residue
                try {
                    UpdateConfig config = UpdateConfig.getInstance();
                    File f = new File(config.getApkTempPath());
                    if ( f.exists() ) {
                        f.delete();
                    }
                } catch ( Exception e) {}
            }
        }
    }

}
