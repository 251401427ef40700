/*
 * Stand-in for the support library's ArrayMap, which the app's shrunk build names b.a.a_2:
 * a map from keys to values. Its callers use it only as a java.util.Map, so it hands on
 * to java.util.HashMap.
 */
package b.a;

import java.util.HashMap;

public class a_2<K, V> extends HashMap<K, V> {
}
