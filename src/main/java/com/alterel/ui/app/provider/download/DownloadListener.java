package com.alterel.ui.app.provider.download;

/**
 * Told by DownloadTaskManager of each APK download row after every change of the download provider.
 */
public interface DownloadListener {
    void onDownloadChanged(DownloadEvent event);
}
