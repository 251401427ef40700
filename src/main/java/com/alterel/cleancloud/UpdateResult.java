/*
 * Pairs the number of rows an update affected with a success flag.
 */
package com.alterel.cleancloud;

public class UpdateResult {
	public int count;

	public boolean success;
}
