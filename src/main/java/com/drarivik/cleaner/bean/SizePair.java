/*
 * A mutable pair of long values, both starting at zero.
 */
package com.drarivik.cleaner.bean;

public class SizePair {
	public long first=0;
	public long second=0;
}
