/*
 * Wraps an INameFilter as a java.io.FilenameFilter. Each call passes the parent path, the name,
 * and an isDirectory check made on disk for that entry.
 */
package com.alterel.util;

import java.io.File;
import java.io.FilenameFilter;

final class NameFilterBridge implements FilenameFilter {
    final INameFilter filter;

    NameFilterBridge(INameFilter filter) {
        this.filter = filter;
    }

    @Override
    public boolean accept(File dir, String fileName) {
        return filter.accept(
                dir.getPath(),
                fileName,
                (new File(dir, fileName)).isDirectory()
                );
    }
}
