/*
 * Yields the first two strings of an array, then null.
 */
package com.alterel.junk.engine;

import com.alterel.scan3.StringCursor;

class StringArrayCursor implements StringCursor {
    final JunkEngineImpl engine;

    final String[] values;

    int index;

    StringArrayCursor(final JunkEngineImpl engine, final String[] values) {
        this.engine = engine;
        this.values = values;
        index = 0;
    }

    @Override
    public String next() {
        // Stops at index 2 whatever the array's length; an array with fewer than two elements
        // throws ArrayIndexOutOfBoundsException instead.
        return index == 2 ? null : values[index++];
    }
}
