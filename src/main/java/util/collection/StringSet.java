/*
 * Implements a Set on an AppInfoMap that stores each element as both key and value, so membership
 * is the map's hash lookup and iteration walks the map's key view in hash order.
 */
package util.collection;

import java.util.AbstractSet;
import java.util.Iterator;

/**
 * A Set kept in an AppInfoMap's arrays: small and cheap for the short lists of names the app
 * keeps.
 */
public class StringSet<E> extends AbstractSet<E> {
    private final AppInfoMap<E, E> map;

    public StringSet() {
        map = new AppInfoMap<E, E>();
    }

    public StringSet(int capacity) {
        map = new AppInfoMap<E, E>(capacity);
    }

    @Override
    public boolean add(E element) {
        // Checking first means a duplicate add replaces nothing and returns false. Null is
        // accepted because the map allows a null key.
        if (map.containsKey(element)) {
            return false;
        }
        map.put(element, element);
        return true;
    }

    @Override
    public boolean contains(Object element) {
        return map.containsKey(element);
    }

    @Override
    public boolean remove(Object element) {
        int index = map.indexOfKey(element);
        if (index < 0) {
            return false;
        }
        map.removeAt(index);
        return true;
    }

    @Override
    public Iterator<E> iterator() {
        return map.keySet().iterator();
    }

    @Override
    public int size() {
        return map.size();
    }

    @Override
    public void clear() {
        map.clear();
    }
}
