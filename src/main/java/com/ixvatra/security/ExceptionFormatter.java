/*
 * Two crashes get the same key only when their class names and frames match exactly, line numbers
 * included.
 */
package com.ixvatra.security;

import java.util.zip.CRC32;

/**
 * Key that names a kind of crash: the CRC32, as an unsigned decimal, of the exception classes and
 * the frames of the whole cause chain, so that the same fault gives the same key whatever its
 * message.
 */
class ExceptionFormatter {

	static String getDumpKey(Throwable ex) {
		CRC32 crc = new CRC32();
		for (Throwable t = ex; t != null; t = t.getCause()) {
			crc.update(t.getClass().getName().getBytes());
			for (StackTraceElement e : t.getStackTrace()) {
				crc.update((e.getClassName() + "." + e.getMethodName() + ":" + e.getLineNumber()).getBytes());
			}
			if (t.getCause() == t) {
				break;
			}
		}
		// getValue gives the unsigned 32-bit CRC in a long, so the key runs from 0 to 4294967295.
		return Long.toString(crc.getValue());
	}
}
