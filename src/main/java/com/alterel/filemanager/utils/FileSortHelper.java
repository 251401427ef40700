/*
 * Holds one comparator per SortMethod and hands out the one for the current method, which starts
 * as name. The comparators read foldersFirst and sign back from this object.
 */
package com.alterel.filemanager.utils;

import java.util.Comparator;
import java.util.HashMap;

public class FileSortHelper {
    private HashMap comparators;
    private Comparator dateComparator;
    /**
     * Read by BaseFileComparator; true places folders before files.
     */
    boolean foldersFirst = true;
    private Comparator nameComparator;
    private SortMethod sortMethod;
    private Comparator sizeComparator;
    private Comparator typeComparator;

    public FileSortHelper() {
        this.comparators = new HashMap();
        this.nameComparator = new NameComparator(this);
        this.sizeComparator = new SizeComparator(this);
        this.dateComparator = new DateComparator(this);
        this.typeComparator = new TypeComparator(this);
        this.sortMethod = SortMethod.name;
        this.comparators.put(SortMethod.name, this.nameComparator);
        this.comparators.put(SortMethod.size, this.sizeComparator);
        this.comparators.put(SortMethod.date, this.dateComparator);
        this.comparators.put(SortMethod.type, this.typeComparator);
    }

    public Comparator getComparator() {
        return (Comparator) this.comparators.get(this.sortMethod);
    }

    /**
     * Reduces a long difference to -1, 0 or 1; for example 5000 gives 1. Comparators therefore
     * return a small int rather than a truncated long.
     */
    final int sign(long foo) {
        int ret = 0;
        if (foo > 0) {
            ret = 1;
        } else if (foo < 0) {
            ret = -1;
        }
        return ret;
    }

    public enum SortMethod {
        name,
        size,
        date,
        type;
    }
}
