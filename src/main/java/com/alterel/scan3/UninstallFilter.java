/*
 * Decides which scanned entries are reported; a null filter accepts all.
 */
package com.alterel.scan3;

import com.drarivik.cleaner.bean.UninstallAppInfo;

public interface UninstallFilter {
    public boolean accept(UninstallAppInfo item);
}
