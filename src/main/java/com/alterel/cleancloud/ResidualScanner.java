/*
 * Describes a stoppable scan that feeds its results to a ResultListener, and a match call that
 * returns a Map for the given records.
 */
package com.alterel.cleancloud;

import java.util.Collection;
import java.util.Map;

public abstract interface ResidualScanner {
	public abstract boolean scan(Collection queries, ResultListener listener);

	public abstract void stop();

	public abstract boolean isCancelled();

	public abstract Map match(Collection records);
}
