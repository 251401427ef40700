/*
 * Package awaiting its category; CategoryResponseHandler finds it by package name, unregisters
 * info and calls callback.onChecked.
 */
package com.alterel.util;

import android.content.pm.PackageInfo;

class PendingEntry {
    public PackageInfo info;
    public CategoryListener callback;
    
    public PendingEntry(PackageInfo info, CategoryListener callback) {
        this.info = info;
        this.callback = callback;
    }
}
