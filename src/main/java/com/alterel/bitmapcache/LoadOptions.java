/*
 * Per-view load settings; saveToDisk makes IconLoadCallback register the cached file.
 */
package com.alterel.bitmapcache;

class LoadOptions {
    public boolean saveToDisk;

    LoadOptions() {
    }
}
