/*
 * Plain result holder: a success flag plus the inserted row count.
 */
package com.alterel.cleancloud;

/**
 * count holds the rows a bulk insert added.
 */
public class BulkInsertResult {
	public int count;

	public boolean success;
}
