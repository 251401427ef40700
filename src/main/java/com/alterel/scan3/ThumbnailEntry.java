/*
 * One thumbnail row: its file path, row id, source image id, file size, and whether its source
 * image was found missing.
 */
package com.alterel.scan3;

class ThumbnailEntry {
    public String path;
    public int  id;
    public int  imageId;
    public long size;
    public boolean missing;

    ThumbnailEntry(ObsoleteThumbnailScanTask task) {
        owner = task;
    }

    final ObsoleteThumbnailScanTask owner;
}
