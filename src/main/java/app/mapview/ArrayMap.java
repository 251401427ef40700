/*
 * Exposes a map stored as rows of an array (column 0 keys, column 1 values) through abstract
 * accessors that a subclass implements for size, lookup and changes. The static helpers run bulk
 * key operations and set equality against any Map or Set. columnToArray and columnIntoArray copy
 * one column in row order. The three view getters each create their view on the first call, pass
 * it this object, and return that same instance on every later call.
 */
package app.mapview;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * What an array-backed map hands its key, value and entry views: its rows by index, column 0
 * holding the keys and column 1 the values. The views are made once and write through to the map.
 */
public abstract class ArrayMap {
    /**
     * Each view field stays null until its getter first runs and is then reused.
     */
    private EntrySet entrySet;
    private KeySet keySet;
    private ValueCollection values;

    protected abstract int getSize();

    protected abstract Object getEntry(int index, int column);

    protected abstract int indexOfKey(Object key);

    protected abstract int indexOfValue(Object value);

    protected abstract Map getMap();

    protected abstract void put(Object key, Object value);

    protected abstract Object setValueAt(int index, Object value);

    protected abstract void removeAt(int index);

    protected abstract void clearEntries();

    /**
     * Stops at the first key the map lacks; an empty collection of keys gives true.
     */
    public static boolean containsAllKeys(Map map, Collection keys) {
        for (Object key : keys) {
            if (!map.containsKey(key)) {
                return false;
            }
        }
        return true;
    }

    /**
     * The result compares the map's size before and after, so it is true only when at least one
     * key was actually removed; keys that repeat or are absent change nothing.
     */
    public static boolean removeAllKeys(Map map, Collection keys) {
        int size = map.size();
        for (Object key : keys) {
            map.remove(key);
        }
        return size != map.size();
    }

    /**
     * Removes through the key set's iterator so the map drops each entry itself; an empty keys
     * collection empties the map.
     */
    public static boolean retainAllKeys(Map map, Collection keys) {
        int size = map.size();
        Iterator it = map.keySet().iterator();
        while (it.hasNext()) {
            if (!keys.contains(it.next())) {
                it.remove();
            }
        }
        return size != map.size();
    }

    /**
     * Equal sizes plus containsAll is enough to prove equality; a containsAll that throws because
     * the other set holds nulls or types this set rejects counts as not equal.
     */
    public static boolean equalsSet(Set set, Object other) {
        if (set == other) {
            return true;
        }
        if (!(other instanceof Set)) {
            return false;
        }
        Set otherSet = (Set) other;
        try {
            return set.size() == otherSet.size() && set.containsAll(otherSet);
        } catch (NullPointerException e) {
            return false;
        } catch (ClassCastException e) {
            return false;
        }
    }

    /**
     * Example: with three rows and column 1, the result is the values of rows 0, 1 and 2 in that
     * order.
     */
    public Object[] columnToArray(int column) {
        int size = getSize();
        Object[] result = new Object[size];
        for (int i = 0; i < size; i++) {
            result[i] = getEntry(i, column);
        }
        return result;
    }

    /**
     * Follows the toArray(T[]) contract: a too-short array is replaced by a new one of the same
     * component type. With size 2 and an array of length 5, slots 0 and 1 are filled, slot 2 is
     * set to null and slots 3 and 4 are left as they were.
     */
    public Object[] columnIntoArray(Object[] array, int column) {
        int size = getSize();
        if (array.length < size) {
            array = (Object[]) Array.newInstance(array.getClass().getComponentType(), size);
        }
        for (int i = 0; i < size; i++) {
            array[i] = getEntry(i, column);
        }
        if (array.length > size) {
            array[size] = null;
        }
        return array;
    }

    public Set getEntrySet() {
        if (entrySet == null) {
            entrySet = new EntrySet(this);
        }
        return entrySet;
    }

    public Set getKeySet() {
        if (keySet == null) {
            keySet = new KeySet(this);
        }
        return keySet;
    }

    public Collection getValues() {
        if (values == null) {
            values = new ValueCollection(this);
        }
        return values;
    }
}
