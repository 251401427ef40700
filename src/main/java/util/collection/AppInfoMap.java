/*
 * Implements Map over three parallel arrays: hashes sorted ascending, with the keys and values of
 * each entry at the same row. Every lookup hashes the key, binary-searches the hashes and then
 * scans the run of equal hashes for an equal key, so a lookup costs a log plus the run. Each
 * insert or removal shifts the tail of all three arrays. Rows from indexOfKey can be passed to
 * keyAt, valueAt, setValueAt and removeAt, but any put or remove moves the later rows. The entry,
 * key and value views all come from one lazily built ArrayMap helper that calls back into this
 * map.
 */
package util.collection;

import java.util.Collection;
import java.util.Map;
import java.util.Set;

import app.mapview.ArrayMap;

/**
 * A Map kept in two arrays, sorted by the keys' hash codes and searched by halves: small and
 * cheap for the few dozen entries the app keeps in each. keyAt and valueAt read row by row.
 */
public class AppInfoMap<K, V> implements Map<K, V> {
    /**
     * Shared empty arrays, so a map built without capacity allocates nothing until its first put;
     * that put sees size equal to the zero length and grows.
     */
    private static final int[] NO_HASHES = new int[0];
    private static final Object[] NO_OBJECTS = new Object[0];

    /**
     * Kept ascending by signed int order; rows 0 to size-1 are live, and hashes, keys and values
     * always have the same length.
     */
    private int[] hashes = NO_HASHES;
    private Object[] keys = NO_OBJECTS;
    private Object[] values = NO_OBJECTS;
    private int size;
    /**
     * Built on first use by views() and then kept, so every view shares one helper.
     */
    private ArrayMap views;

    public AppInfoMap() {
    }

    public AppInfoMap(int capacity) {
        // A zero or negative capacity keeps the shared empty arrays rather than failing.
        if (capacity > 0) {
            hashes = new int[capacity];
            keys = new Object[capacity];
            values = new Object[capacity];
        }
    }

    private static int hashOf(Object key) {
        // Null keys are stored with hash 0, among any keys whose hashCode is 0.
        return key == null ? 0 : key.hashCode();
    }

    /** The row of the key, or the bitwise complement of where it would go. */
    private int indexOf(Object key, int hash) {
        int low = 0;
        int high = size - 1;
        while (low <= high) {
            // The unsigned shift keeps the midpoint correct even if low + high exceeds the int
            // range.
            int mid = (low + high) >>> 1;
            if (hashes[mid] < hash) {
                low = mid + 1;
            } else if (hashes[mid] > hash) {
                high = mid - 1;
            } else {
                // Look at every row with the same hash on both sides.
                for (int i = mid; i >= 0 && hashes[i] == hash; i--) {
                    if (key == null ? keys[i] == null : key.equals(keys[i])) {
                        return i;
                    }
                }
                // Inserting after the whole run keeps equal hashes together. Example: with hashes
                // [3, 5, 5, 9] and an absent key hashing to 5, the upward scan stops at row 3, so
                // ~3 = -4 is returned and put inserts at row 3.
                int end = mid + 1;
                for (; end < size && hashes[end] == hash; end++) {
                    if (key == null ? keys[end] == null : key.equals(keys[end])) {
                        return end;
                    }
                }
                return ~end;
            }
        }
        // The hash is absent and low is the insertion point. Example: hash 4 against [3, 5, 5, 9]
        // ends with low 1 and returns -2. The complement is negative even for insertion point 0,
        // so any result below zero means the key is missing.
        return ~low;
    }

    public int indexOfKey(Object key) {
        return indexOf(key, hashOf(key));
    }

    public int indexOfValue(Object value) {
        // A linear scan, because values are not sorted; it returns the first equal row, or -1.
        for (int i = 0; i < size; i++) {
            if (value == null ? values[i] == null : value.equals(values[i])) {
                return i;
            }
        }
        return -1;
    }

    @SuppressWarnings("unchecked")
    public K keyAt(int index) {
        // Checks against size, not the array length, so spare rows past the end are never read.
        checkIndex(index);
        return (K) keys[index];
    }

    @SuppressWarnings("unchecked")
    public V valueAt(int index) {
        checkIndex(index);
        return (V) values[index];
    }

    @SuppressWarnings("unchecked")
    public V setValueAt(int index, V value) {
        checkIndex(index);
        V old = (V) values[index];
        values[index] = value;
        return old;
    }

    @SuppressWarnings("unchecked")
    public V removeAt(int index) {
        checkIndex(index);
        V old = (V) values[index];
        // The number of rows after index, which shift left by one.
        int moved = size - index - 1;
        System.arraycopy(hashes, index + 1, hashes, index, moved);
        System.arraycopy(keys, index + 1, keys, index, moved);
        System.arraycopy(values, index + 1, values, index, moved);
        size--;
        // Nulls the freed last slot so the arrays do not keep the removed key and value reachable.
        // Its stale hash is never read, because size now excludes it.
        keys[size] = null;
        values[size] = null;
        return old;
    }

    private void checkIndex(int index) {
        if (index < 0 || index >= size) {
            throw new ArrayIndexOutOfBoundsException(index);
        }
    }

    @Override
    public int size() {
        return size;
    }

    @Override
    public boolean isEmpty() {
        return size == 0;
    }

    @Override
    public boolean containsKey(Object key) {
        return indexOfKey(key) >= 0;
    }

    @Override
    public boolean containsValue(Object value) {
        return indexOfValue(value) >= 0;
    }

    @Override
    @SuppressWarnings("unchecked")
    public V get(Object key) {
        int index = indexOfKey(key);
        return index >= 0 ? (V) values[index] : null;
    }

    @Override
    @SuppressWarnings("unchecked")
    public V put(K key, V value) {
        int hash = hashOf(key);
        // When an equal key already exists, the stored key object stays and only the value is
        // replaced.
        int index = indexOf(key, hash);
        if (index >= 0) {
            V old = (V) values[index];
            values[index] = value;
            return old;
        }
        // Turns the complement back into the insertion row.
        index = ~index;
        if (size == keys.length) {
            // Grows to 4 below four entries and otherwise by half: 4 becomes 6, and 6 becomes 9.
            int capacity = size < 4 ? 4 : size + (size >> 1);
            int[] newHashes = new int[capacity];
            Object[] newKeys = new Object[capacity];
            Object[] newValues = new Object[capacity];
            System.arraycopy(hashes, 0, newHashes, 0, size);
            System.arraycopy(keys, 0, newKeys, 0, size);
            System.arraycopy(values, 0, newValues, 0, size);
            hashes = newHashes;
            keys = newKeys;
            values = newValues;
        }
        // Shifts the rows from index onward right by one to open the slot; when index equals size,
        // nothing moves.
        int moved = size - index;
        System.arraycopy(hashes, index, hashes, index + 1, moved);
        System.arraycopy(keys, index, keys, index + 1, moved);
        System.arraycopy(values, index, values, index + 1, moved);
        hashes[index] = hash;
        keys[index] = key;
        values[index] = value;
        size++;
        // A key that existed with a null value also gives null, so the result cannot tell a new
        // key from a replaced null.
        return null;
    }

    @Override
    public V remove(Object key) {
        int index = indexOfKey(key);
        // Returns null both for a missing key and for a removed null value.
        return index >= 0 ? removeAt(index) : null;
    }

    @Override
    public void putAll(Map<? extends K, ? extends V> map) {
        for (Map.Entry<? extends K, ? extends V> entry : map.entrySet()) {
            // Each entry goes through put, so a key already present gets the incoming value, and
            // every new key may shift rows.
            put(entry.getKey(), entry.getValue());
        }
    }

    @Override
    public void clear() {
        // Nulls only the live rows and keeps the arrays' capacity for reuse.
        for (int i = 0; i < size; i++) {
            keys[i] = null;
            values[i] = null;
        }
        size = 0;
    }

    private ArrayMap views() {
        if (views == null) {
            // The helper reads size and the arrays through this map on every call, so the views
            // follow later changes.
            views = new ArrayMap() {
                @Override
                protected int getSize() {
                    return size;
                }

                @Override
                protected Object getEntry(int index, int column) {
                    // Column 0 is the key; any other column is the value.
                    return column == 0 ? keys[index] : values[index];
                }

                @Override
                protected int indexOfKey(Object key) {
                    return AppInfoMap.this.indexOfKey(key);
                }

                @Override
                protected int indexOfValue(Object value) {
                    return AppInfoMap.this.indexOfValue(value);
                }

                @Override
                protected Map getMap() {
                    return AppInfoMap.this;
                }

                @Override
                @SuppressWarnings("unchecked")
                protected void put(Object key, Object value) {
                    AppInfoMap.this.put((K) key, (V) value);
                }

                @Override
                @SuppressWarnings("unchecked")
                protected Object setValueAt(int index, Object value) {
                    return AppInfoMap.this.setValueAt(index, (V) value);
                }

                @Override
                protected void removeAt(int index) {
                    AppInfoMap.this.removeAt(index);
                }

                @Override
                protected void clearEntries() {
                    clear();
                }
            };
        }
        return views;
    }

    @Override
    @SuppressWarnings("unchecked")
    public Set<Map.Entry<K, V>> entrySet() {
        return views().getEntrySet();
    }

    @Override
    @SuppressWarnings("unchecked")
    public Set<K> keySet() {
        return views().getKeySet();
    }

    @Override
    @SuppressWarnings("unchecked")
    public Collection<V> values() {
        return views().getValues();
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof Map)) {
            return false;
        }
        Map map = (Map) other;
        // With equal sizes, checking that each of this map's entries is in the other is enough.
        if (map.size() != size) {
            return false;
        }
        for (int i = 0; i < size; i++) {
            Object value = values[i];
            Object otherValue = map.get(keys[i]);
            // A null value matches only when the other map holds the key with null, since get
            // alone cannot tell a missing key from a null value. Example: {a=null} against
            // {b=null} fails here because the other map lacks a.
            if (value == null ? (otherValue != null || !map.containsKey(keys[i])) : !value.equals(otherValue)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public int hashCode() {
        int code = 0;
        for (int i = 0; i < size; i++) {
            // Sums key hash XOR value hash per entry, the java.util.Map rule, so an equal HashMap
            // gives the same code whatever the row order.
            code += hashOf(keys[i]) ^ hashOf(values[i]);
        }
        return code;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder("{");
        for (int i = 0; i < size; i++) {
            if (i > 0) {
                builder.append(", ");
            }
            // A map that holds itself prints a marker instead of recursing into its own toString.
            // Rows print in hash order, not insertion order, as in {a=1, b=2}.
            builder.append(keys[i] == this ? "(this Map)" : keys[i]).append('=');
            builder.append(values[i] == this ? "(this Map)" : values[i]);
        }
        return builder.append('}').toString();
    }
}
