/*
 * Checks AppInfoMap against a HashMap, using null, an Integer and colliding keys. It then checks
 * that the map's entry, key and value views change the map, and that StringSet adds, refuses
 * duplicates and removes.
 */
package util.collection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;

/** The map the caches and scanners keep their rows in behaves as a Map, colliding hashes included. */
public class AppInfoMapTest {

    /** Keys that all hash alike, as different package names can. */
    static final class Key {
        final String name;

        Key(String name) {
            this.name = name;
        }

        @Override
        public int hashCode() {
            // Every Key gives the same hash, so only equals tells x, y and z apart.
            return 7;
        }

        @Override
        public boolean equals(Object other) {
            return other instanceof Key && ((Key) other).name.equals(name);
        }
    }

    @Test
    public void rowsAreFoundReplacedAndRemovedLikeAMap() {
        AppInfoMap<Object, Object> map = new AppInfoMap<Object, Object>(1);
        Map<Object, Object> reference = new HashMap<Object, Object>();
        // The values are the indexes, so null maps to 2, Key x to 4, Key y to 5 and Key z to 6.
        Object[] keys = {"com.a", "com.b", null, 3, new Key("x"), new Key("y"), new Key("z"), "com.c"};
        for (int i = 0; i < keys.length; i++) {
            map.put(keys[i], i);
            reference.put(keys[i], i);
        }
        // An equal but new Key x replaces the row and returns the old value 4.
        assertEquals("x again", 4, map.put(new Key("x"), 40));
        reference.put(new Key("x"), 40);
        // Equality is checked both ways, and the hash codes must match, as the Map contract
        // requires.
        assertEquals(reference, map);
        assertEquals(map, reference);
        assertEquals(reference.hashCode(), map.hashCode());

        assertEquals(5, map.remove(new Key("y")));
        // A second remove finds nothing and gives null.
        assertNull(map.remove(new Key("y")));
        assertEquals(6, map.get(new Key("z")));
        assertEquals(2, map.get(null));
        assertTrue(map.containsValue(40));
        // keyAt and valueAt walk the same rows.
        for (int i = 0; i < map.size(); i++) {
            assertEquals(map.get(map.keyAt(i)), map.valueAt(i));
        }
    }

    @Test
    public void viewsWriteThroughToTheMap() {
        AppInfoMap<String, Integer> map = new AppInfoMap<String, Integer>();
        for (String name : Arrays.asList("a", "b", "c", "d", "e")) {
            // Values run from 0 to 4, a=0 through e=4.
            map.put(name, name.charAt(0) - 'a');
        }
        Iterator<Map.Entry<String, Integer>> entries = map.entrySet().iterator();
        while (entries.hasNext()) {
            Map.Entry<String, Integer> entry = entries.next();
            if (entry.getKey().equals("b")) {
                // Removing through the iterator and setting through the entry both reach the map.
                entries.remove();
            } else if (entry.getKey().equals("c")) {
                entry.setValue(30);
            }
        }
        map.keySet().removeAll(Arrays.asList("d"));
        // Removes the row whose value is 4, which is e.
        map.values().remove(4);
        assertEquals(new HashSet<String>(Arrays.asList("a", "c")), new HashSet<String>(map.keySet()));
        assertEquals(Integer.valueOf(30), map.get("c"));
        // Gives false because every key left is already in the list.
        assertFalse(map.keySet().retainAll(Arrays.asList("a", "c")));
        assertEquals(2, map.keySet().toArray(new String[0]).length);

        StringSet<Object> set = new StringSet<Object>(2);
        assertTrue(set.add("ui"));
        assertFalse(set.add("ui"));
        // A non-String element is accepted despite the class name.
        assertTrue(set.add(3));
        assertTrue(set.remove("ui"));
        assertEquals(1, set.size());
    }
}
