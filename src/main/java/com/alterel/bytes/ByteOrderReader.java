/*
 * Reads a big-endian or little-endian int or short from the start of a byte array. Any order other
 * than BIG_ENDIAN is read as little-endian, and an array that is too short throws
 * ArrayIndexOutOfBoundsException.
 */
package com.alterel.bytes;

import java.nio.ByteOrder;

public class ByteOrderReader {
	public static int readInt( byte[] input, ByteOrder byteOrder ) {
		int value = 0;

		int beginIndex = 0;
		int increment = 1;

		if ( byteOrder == ByteOrder.BIG_ENDIAN ) {
			beginIndex = 0;
			increment = 1;
		} else {
			beginIndex = 3;
			increment = -1;
		}

		for ( int i = 0; i < 4; i++ ) {
			// Masking with 0xff stops sign extension, so bytes {1,2,3,4} give 0x01020304
			// big-endian and 0x04030201 otherwise.
			value = value << 8 | input[ beginIndex ] & 0xff;
			beginIndex += increment;
		}

		return value;
	}

	public static short readShort( byte[] input, ByteOrder byteOrder ) {
		int value = 0;

		int beginIndex = 0;
		int increment = 1;

		if ( byteOrder == ByteOrder.BIG_ENDIAN ) {
			beginIndex = 0;
			increment = 1;
		} else {
			beginIndex = 1;
			increment = -1;
		}

		for ( int i = 0; i < 2; i++ ) {
			value = value << 8 | input[ beginIndex ] & 0xff;
			beginIndex += increment;
		}

		return ( short ) value;
	}
}
