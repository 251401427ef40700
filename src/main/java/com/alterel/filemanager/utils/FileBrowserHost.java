/*
 * Contract for the owner of a file list. It exposes entries, row views and selection; it accepts
 * added or removed items, a total size, refreshes and posted tasks; and it resolves titles and
 * paths.
 */
package com.alterel.filemanager.utils;

import android.content.Context;
import android.view.View;

import com.alterel.filemanager.data.FileItem;

public interface FileBrowserHost {
    void refreshList();

    int getCategoryIndex();

    Context getContext();

    String resolveTitle(String title);

    void setTotalSize(long size);

    void addItem(FileItem item);

    void postTask(Runnable r);

    boolean matchesSort(String fileName, FileSortHelper fileSortHelper);

    View getItemView(int index);

    String resolvePath(String title);

    boolean isSelected(int positon);

    boolean isExcluded(String extension);

    FileItem getItem(int index);

    void removeItem(int index);
}
