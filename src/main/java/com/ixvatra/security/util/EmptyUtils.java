/*
 * Null-tolerant emptiness check: a null collection counts as empty.
 */
package com.ixvatra.security.util;

import java.util.Collection;

public class EmptyUtils {

	public static boolean isEmpty(Collection<?> c) {
		return c == null || c.isEmpty();
	}
}
