/*
 * Accepts only files, never directories, whose name starts case-insensitively with
 * "com.tencent.xin.emoticon."; null or empty names are rejected before lowercasing.
 */
package com.alterel.scan3;

import android.text.TextUtils;

import com.alterel.util.INameFilter;

class EmoticonNameFilter implements INameFilter {
    final RubbishFileScanTask owner;

    EmoticonNameFilter(RubbishFileScanTask rubbishFileScanTask)
    {
        owner = rubbishFileScanTask;
    }

    @Override
    public boolean accept(String dir, String name, boolean isDir)
    {
        if (TextUtils.isEmpty(name)){
            return false;
        }
        return (name.toLowerCase().startsWith("com.tencent.xin.emoticon.")) && !isDir;
    }
}
