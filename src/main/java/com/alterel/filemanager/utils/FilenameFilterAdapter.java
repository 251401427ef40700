/*
 * Adapts a java.io FilenameFilter to INameFilter, ignoring isFile and passing the parent path as a
 * File with the unchanged name.
 */
package com.alterel.filemanager.utils;

import com.alterel.util.INameFilter;

import java.io.File;
import java.io.FilenameFilter;

final class FilenameFilterAdapter implements INameFilter {

    final FilenameFilter filter;

    FilenameFilterAdapter(FilenameFilter filter) {
        this.filter = filter;
    }

    @Override
    public boolean accept(String parent, String name, boolean isFile) {
        return filter.accept(new File(parent), name);
    }
}
