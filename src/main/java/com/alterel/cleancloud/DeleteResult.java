/*
 * Pairs the number of rows a delete affected with a success flag.
 */
package com.alterel.cleancloud;

public class DeleteResult {
	public int count;

	public boolean success;
}
