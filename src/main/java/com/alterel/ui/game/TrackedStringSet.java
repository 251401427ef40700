/*
 * Set of strings that remembers the last value added and whether that add was new.
 */
package com.alterel.ui.game;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class TrackedStringSet {
    private boolean changed = false;
    private Set set;
    private String lastValue;


    public void add(String value) {
        if (set == null) {
            set = new HashSet();
        }

        // changed reflects only the latest add: adding "c" twice gives true, then false.
        changed = !set.contains(value);
        set.add(value);
        lastValue = value;
    }

    public String getLastValue() {
        return lastValue;
    }

    public boolean isChanged() {
        return changed;
    }

    /**
     * Values are joined in HashSet iteration order, not insertion order; an unused or empty set
     * gives an empty string.
     */
    public String joinAll() {
        String result = "";
        if (set == null || set.size() == 0) {
            return result;
        }

        Iterator iterator = set.iterator();
        if (iterator != null) {
            for (; iterator.hasNext(); ) {
                String value = (String) iterator.next();
                result += value;
            }
        }
        return result;
    }
}
