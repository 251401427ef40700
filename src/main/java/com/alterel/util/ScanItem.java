/*
 * Pairs a name with a boolean flag.
 */
package com.alterel.util;

class ScanItem {
    public String name;
    public boolean flag;

    public ScanItem(String name, boolean flag) {
        this.name = name;
        this.flag = flag;
    }
}
