/*
 * Bundles a size, an untyped data object and a clean index; toString prints all three.
 */
package com.alterel.ui.space.scan;

public class CleanDataWrapper {
    public Object data;
    public int cleanIndex;
    public long size;

    public CleanDataWrapper(long size, Object data, int cleanIndex) {
        this.size = size;
        this.data = data;
        this.cleanIndex = cleanIndex;
    }

    @Override
    public String toString() {
        return "CleanDataWrapper [size=" + size + ", cleanIndex=" + cleanIndex + ", data=" + data + "]";
    }
}
