/*
 * Plain holder for a named entry with two lists, a count and a level, tied to its scanner.
 */
package com.alterel.scan3;

import java.util.List;

class JunkItem {
    final ApkScanner owner;

    public String name;
    public List children;
    public List subItems;
    public int count;
    public int level;

    JunkItem(ApkScanner owner) {
        name = null;
        count = 0;
        level = 0;
        this.owner = owner;
    }
}
