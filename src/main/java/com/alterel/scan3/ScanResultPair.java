package com.alterel.scan3;

import com.drarivik.cleaner.bean.RubbishFileInfo;

/**
 * A plain pair. EmptyFolderCollector uses it for the full item and the collected item.
 */
public class ScanResultPair {
    public RubbishFileInfo first = null;
    public RubbishFileInfo second = null;

    public ScanResultPair(RubbishFileInfo f, RubbishFileInfo s) {
        super();
        this.first = f;
        this.second = s;
    }
}
