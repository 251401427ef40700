/*
 * Single entry in a query batch, pairing the caller's source object with its key, state and status
 * flags.
 */
package com.alterel.cleancloud.core.simplequery;

public class QueryItem implements Cloneable {
    public boolean forced;
    public int kind = 0;
    public Object pkgKey;
    public Object source;
    public QueryItemState state;
    public int status;

    @Override
    public Object clone() throws CloneNotSupportedException {
        // Object.clone makes a shallow copy, so the copy shares its state, source and pkgKey
        // objects with the original.
        return copy();
    }

    public QueryItem copy() throws CloneNotSupportedException {
        return (QueryItem) super.clone();
    }
}
