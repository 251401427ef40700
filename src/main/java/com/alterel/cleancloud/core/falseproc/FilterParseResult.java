/*
 * Parser output: the entry plus a status, 0 on success and -1 otherwise.
 */
package com.alterel.cleancloud.core.falseproc;


public class FilterParseResult {
   public ParsedCacheEntry entry;
   public int status;
}
