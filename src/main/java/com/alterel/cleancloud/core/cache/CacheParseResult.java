/*
 * Holds parsed path templates, a status (0 success, -1 or -2 failure) and an error message.
 */
package com.alterel.cleancloud.core.cache;

import java.util.Collection;

class CacheParseResult {
	Collection items;
	public int status;
	public String error;
}
