package com.alterel.util;

/**
 * Decides which directory entries a listing or scan keeps, by parent path, name and kind.
 */
public interface INameFilter {
    boolean accept(String parentPath, String name, boolean isDir);
}
