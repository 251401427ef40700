/*
 * Parsed reply: code is 0 on success, -1 when the reply was unreadable, and -2 for a server error
 * with its message; items keeps the server's order.
 */
package com.alterel.cleancloud.core.appcpu;

import java.util.Collection;

public class CpuParseResult {
	public int code;
	public String message;
	
	Collection items;
}
