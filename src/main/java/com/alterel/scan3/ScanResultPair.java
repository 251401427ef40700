/*
 * Mutable pair of two junk items, carried together as one callback message payload.
 */
package com.alterel.scan3;

import com.drarivik.cleaner.bean.JunkFileInfo;

public class ScanResultPair {
    public JunkFileInfo first = null;
    public JunkFileInfo second = null;

    public ScanResultPair(JunkFileInfo f, JunkFileInfo s) {
        super();
        this.first = f;
        this.second = s;
    }
}
