package com.alterel.ui.app.provider.download;

/**
 * One APK download row: the package it downloads (the row's apkid) and its current task state.
 */
public class DownloadEvent {
    private String apkId;
    private DownloadTask task;

    public void setApkId(String apkId) {
        this.apkId = apkId;
    }

    public String getPackageName() {
        return apkId;
    }

    public void setTask(DownloadTask task) {
        this.task = task;
    }

    public DownloadTask getTask() {
        return task;
    }
}
