/*
 * Supplies cache paths one per call; CacheItemQueue treats null as the end of input.
 */
package com.alterel.cache;

public interface CacheSource {
    String getPath();
}
