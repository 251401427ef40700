/*
 * Renders one page of values as a list such as "(1,2,3)" for a query's IN clause. The page number
 * selects positions page*pageSize up to, but not including, page*pageSize + pageSize. Callers ask
 * for page 0, 1 and so on until null comes back. Numbers are written bare; build writes any other
 * values quoted.
 */
package com.alterel.cleancloud.core.util;

import java.util.Collection;
import java.util.Iterator;

/**
 * Builds the parenthesised lists that follow "in " in the cloud databases' queries, one page of
 * at most pageSize values at a time; a page past the end gives null.
 */
public class IdListBuilder {

	public static String buildPage(long[] ids, int pageSize, int page) {
		if (ids == null) {
			return null;
		}
		// With 250 ids and pageSize 96, page 2 runs from 192 to 250 and holds 58 ids; page 3 would
		// start at 288, so it returns null.
		int start = page * pageSize;
		if (start >= ids.length) {
			return null;
		}
		int end = Math.min(ids.length, start + pageSize);
		StringBuilder sb = new StringBuilder("(");
		for (int i = start; i < end; ++i) {
			if (i > start) {
				sb.append(',');
			}
			sb.append(ids[i]);
		}
		return sb.append(')').toString();
	}

	/** Pages of 96 ids; the values are numbers, so quote is not put around them. */
	public static String buildIdList(int[] ids, char quote, int page) {
		if (ids == null) {
			return null;
		}
		long[] values = new long[ids.length];
		for (int i = 0; i < ids.length; ++i) {
			values[i] = ids[i];
		}
		return buildPage(values, 96, page);
	}

	/** Pages of quoted strings (a single quote inside a value is doubled). */
	public static String build(Collection values, int pageSize, int page) {
		if (values == null) {
			return null;
		}
		int start = page * pageSize;
		if (start >= values.size()) {
			return null;
		}
		StringBuilder sb = new StringBuilder("(");
		int i = 0;
		int n = 0;
		// A collection has no index, so each call walks from the first value and skips start of
		// them before writing up to pageSize values.
		for (Iterator it = values.iterator(); it.hasNext() && n < pageSize; ++i) {
			Object value = it.next();
			if (i < start) {
				continue;
			}
			if (n++ > 0) {
				sb.append(',');
			}
			// Doubling the quote keeps a value such as it's whole, as 'it''s'; a null element
			// becomes the text 'null'.
			sb.append('\'').append(String.valueOf(value).replace("'", "''")).append('\'');
		}
		return sb.append(')').toString();
	}
}
