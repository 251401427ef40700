/*
 * Accepts any file or directory whose name starts with "com." in any letter case; the parent path
 * and the owner are not consulted.
 */
package com.alterel.scan3;

import com.alterel.util.INameFilter;

class ComPrefixNameFilter implements INameFilter
{
    final CacheScanner owner;

    ComPrefixNameFilter(CacheScanner root)
    {
        owner = root;
    }

    @Override
    public boolean accept(String parentPath, String name, boolean isDir)
    {
        String nameLC = name.toLowerCase();
        return (nameLC.startsWith("com."));
    }
}
