package com.alterel.util;

/** 
 * 就是可以分拆出文件列表和目录列表的对象属性。
 * 具备files和dirs属性的文件列表。
 */
public interface SplittableFileList extends FileList {

    /** Get the files item. */
    public abstract FileList getFiles();

    /** Get the directories item. */
    public abstract FileList getDirectories();

    /** Frees the listing once the scan is done with it. */
    default void release() {
        clear();
    }
}
