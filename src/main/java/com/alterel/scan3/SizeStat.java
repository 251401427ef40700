/*
 * Public mutable fields; the array is stored as passed, so the caller must not reuse it.
 */
package com.alterel.scan3;

/**
 * Size figures of one scanned folder: sizes[0] is its bytes, sizes[1] and sizes[2] the counts
 * the scan keeps for it.
 */
public class SizeStat {
	public String path;
	public long[] sizes;

	public SizeStat(String path, long[] sizes) {
		this.path = path;
		this.sizes = sizes;
	}
}
