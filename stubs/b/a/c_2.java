/*
 * Stand-in for the support library's ArraySet, which the app's shrunk build names b.a.c_2:
 * a set of values. Its callers use it only as a java.util.Set, so it hands on to
 * java.util.HashSet.
 */
package b.a;

import java.util.HashSet;

public class c_2<E> extends HashSet<E> {
}
