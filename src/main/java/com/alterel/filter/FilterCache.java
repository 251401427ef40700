/*
 * Holds the filter keys from FilterRules and answers whether a pair of strings matches any of
 * them; reloads and lookups share one lock.
 */
package com.alterel.filter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

// In-memory list of filter keys, loaded once on first use.
public class FilterCache {
    private static FilterCache instance;
    private List entries = new ArrayList();
    Object lock = new byte[0];

    /**
     * Synchronized, so only one instance is built and it is filled before any caller gets it.
     */
    public static synchronized FilterCache getInstance() {
        if (instance == null) {
            instance = new FilterCache();
            instance.reload();
        }
        return instance;
    }

    public void reload(){
        synchronized(lock){
            // Clearing and refilling both happen under the lock, so contains never scans a
            // half-loaded list.
            entries.clear();
            entries.addAll(FilterRules.loadKeys());
        }
    }

    /**
     * Scans the keys in order and returns true at the first key whose two strings both equal the
     * arguments.
     */
    public boolean contains(String first, String second){
        synchronized(lock) {
            for(Iterator iterator = entries.iterator(); iterator.hasNext();){
                FilterKey key = (FilterKey) iterator.next();
                if(key.matches(first,second)){
                    return true;
                }
            }
        }
        return false;
    }

}
