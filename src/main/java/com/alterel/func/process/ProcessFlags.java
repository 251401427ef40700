/*
 * Tests a single bit, 0x10, of an integer flag set.
 */
package com.alterel.func.process;

public class ProcessFlags {
	/**
	 * Example: 0x12 has the bit and returns true; 0x0F lacks it and returns false.
	 */
	public static boolean hasFlag(int flags) {
		return(flags & 0x10) != 0;
	}
}
