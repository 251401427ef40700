/*
 * Plain holder of one browser entry, filled in by the code that lists a folder.
 */
package com.alterel.filemanager.data;

/**
 * One entry of the file browser's list: a file or folder with its name, path, size in bytes,
 * last-modified time and media store id (0 when it has none).
 */
public class FileItem {
    public String name;
    public String path;
    public long size;
    public long date;
    public boolean isDirectory;
    public long id;
}
