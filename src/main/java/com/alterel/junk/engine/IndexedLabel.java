/*
 * Immutable pairing of an integer index with a text label.
 */
package com.alterel.junk.engine;

public class IndexedLabel {
    public final int index;
    public final String label;

    IndexedLabel(int index, String label) {
        this.index = index;
        this.label = label;
    }
}
