/*
 * LinkedHashMap from keys to SoftReferences of BitmapHolder that keeps at most 15 entries and
 * drops the eldest once an insert pushes the size past that.
 */
package com.alterel.bitmapcache;

import java.lang.ref.SoftReference;
import java.util.LinkedHashMap;
import java.util.Map;

class BitmapLinkedHashMap extends LinkedHashMap {
    private static final long serialVersionUID = 1173791871939464793L;

    public BitmapLinkedHashMap(int capacity, float loadFactor, boolean accessOrder) {
        super(capacity, loadFactor, accessOrder);
    }

    public BitmapLinkedHashMap(BitmapLinkedHashMap another) {
        super(another);
    }

    @Override // java.util.LinkedHashMap
    protected boolean removeEldestEntry(Map.Entry eldest) {
        // The sixteenth entry evicts the eldest, which is the least recently accessed when the map
        // is built in access order; that holder is cleared and its reference emptied before
        // removal.
        if (size() > 15) {
            SoftReference info = (SoftReference) eldest.getValue();
            if (info != null && info.get() != null) {
                ((BitmapHolder) info.get()).clear();
                info.clear();
            }
            return true;
        }
        return false;
    }
}
