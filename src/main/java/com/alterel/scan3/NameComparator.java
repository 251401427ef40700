/*
 * Orders JunkItem objects by name without regard to case.
 */
package com.alterel.scan3;

import java.util.Comparator;

class NameComparator implements Comparator {
    final ApkScanner owner;

    NameComparator(ApkScanner scanner) {
        owner = scanner;
    }

    public int compare(Object a, Object b) {
        return compareByName((JunkItem)a, (JunkItem)b);
    }

    public int compareByName(JunkItem a, JunkItem b) {
        // Both arguments must be JunkItems with non-null names, or the cast or the comparison
        // throws.
        return a.name.compareToIgnoreCase(b.name);
    }
}
