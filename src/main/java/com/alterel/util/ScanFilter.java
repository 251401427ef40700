package com.alterel.util;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The values a rubbish scan is limited to: rule ids and name patterns. Empty means no limit.
 */
public class ScanFilter {

    private final Set<Long> ids = new HashSet<Long>();
    private final List<String> entries = new ArrayList<String>();

    public synchronized boolean contains(long id) {
        return ids.contains(id);
    }

    public synchronized boolean contains(String entry) {
        return entries.contains(entry);
    }

    /** The ids and name patterns, for the cloud query. */
    public synchronized java.util.Collection getItems() {
        List items = new ArrayList(ids);
        items.addAll(entries);
        return items;
    }

    /** A copy of the name patterns. */
    public synchronized List<String> getEntries() {
        return new ArrayList<String>(entries);
    }
}
