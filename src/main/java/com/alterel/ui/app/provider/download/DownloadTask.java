/*
 * Carries one download's state code, content Uri, file name, byte progress and package, url and
 * name details to callers. The state is fixed at construction and read back through getState. Each
 * setter stores its arguments and returns the same instance, so calls can be chained; for example,
 * new DownloadTask(1).setUriWithProgress(uri, 50, 200) reports current 50 of total 200.
 */
package com.alterel.ui.app.provider.download;

import android.net.Uri;

public class DownloadTask {
    private Uri uri;
    private String fileName;
    private long totalBytes, currentBytes;
    /**
     * Stores the state code that getState returns; nothing else reads it.
     */
    private int visibility;
    private String packageName, url, name;

    /**
     * The state given at construction (0 none, 1 running, 2 done, 3 paused, 4 failed, 6 waiting).
     */
    public int getState() {
        return visibility;
    }

    public DownloadTask(int visibility) {
        this.visibility = visibility;
    }

    public DownloadTask setUriAndFileName(Uri uri, String fileName){
        this.uri = uri;
        this.fileName = fileName;
        return this;
    }

    public DownloadTask setUri(Uri uri){
        this.uri = uri;
        return this;
    }

    public DownloadTask setUriWithProgress(Uri uri, long current, long total){
        this.uri = uri;
        currentBytes = current;
        totalBytes = total;
        return this;
    }

    public String getFileName() {
        return fileName;
    }

    /**
     * The downloaded file's path, as set by setUriAndFileName.
     */
    public String getPath() {
        return fileName;
    }

    /**
     * No other setter touches these three fields, so they stay null until this method is called.
     */
    public DownloadTask setInfo(String packageName, String url, String name) {
        this.packageName = packageName;
        this.url = url;
        this.name = name;
        return this;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getUrl() {
        return url;
    }

    public String getName() {
        return name;
    }

    public Uri getUri() {
        return uri;
    }

    public long getTotalBytes() {
        return totalBytes;
    }

    public long getCurrentBytes() {
        return currentBytes;
    }
}
