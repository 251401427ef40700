/*
 * Keeps one listener per PackageInfo, and once markDirty has been called, dispatch calls onRemoved
 * for every entry still registered. CategoryResponseHandler marks it dirty and unregisters each
 * package its response answers, so a later dispatch reaches only the packages left unanswered.
 */
package com.alterel.util;

import android.content.pm.PackageInfo;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

public class CategoryCallbackRegistry {
    /**
     * Nothing in this class clears it, so after the first markDirty every dispatch fires.
     */
    private boolean dirty = false;
    private Map callbacks = new HashMap();
    
    public void markDirty() {
        this.dirty = true;
    }
    
    public void register(PackageInfo info, CategoryListener callback) {
        if (info != null) {
            this.callbacks.put(info, callback);
        }
    }
    
    public void unregister(PackageInfo info) {
        this.callbacks.remove(info);
    }
    
    public void dispatch() {
        if (this.dirty && !this.callbacks.isEmpty()) {
            Set entries = this.callbacks.entrySet();
            Iterator iter = entries.iterator();
            while (iter.hasNext()) {
                Entry entry = (Entry)iter.next();
                CategoryListener listener = (CategoryListener)entry.getValue();
                if (listener != null) {
                    listener.onRemoved((PackageInfo)entry.getKey());
                }
            }
        }
    }
}
