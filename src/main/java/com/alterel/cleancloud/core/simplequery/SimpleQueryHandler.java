/*
 * Marker interface with no methods, implemented by SimpleQueryManager.
 */
package com.alterel.cleancloud.core.simplequery;

public interface SimpleQueryHandler {
}
