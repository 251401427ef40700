/*
 * Item supply for RootCacheScanTask; nextItem may return null, which the task skips.
 */
package com.alterel.scan3;

import com.drarivik.cleaner.bean.JunkCleanItem;

public interface ScanItemSource {
    JunkCleanItem nextItem();
    boolean hasMore();
}
