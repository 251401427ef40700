/*
 * Adapts an INameFilter to java.io.FilenameFilter, passing the parent path, the name, and whether
 * that entry is a directory, which costs one file-system check per name.
 */
package com.alterel.util;

import java.io.File;
import java.io.FilenameFilter;

final class NameFilterAdapter implements FilenameFilter {
    final INameFilter filter;

    NameFilterAdapter(INameFilter filter) {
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
