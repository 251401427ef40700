/*
 * Treats zero and negative millisecond times alike as never recorded.
 */
package com.ixvatra.security.util;

public class TimeHelper {

	/** No time was recorded: stored times start at 0. */
	public static boolean isUnset(long timeMs) {
		return timeMs <= 0;
	}
}
