/*
 * Yields junk paths one per call; JunkGroupBuilder treats null as the end of input.
 */
package com.alterel.cache;

public interface JunkPathSource {

	public abstract String getPath();
}
