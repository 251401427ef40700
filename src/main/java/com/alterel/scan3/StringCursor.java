/*
 * CalcFolderScanTask calls next until it returns null or the scan is cancelled.
 */
package com.alterel.scan3;

/**
 * Hands out strings one at a time; null means there are no more.
 */
public interface StringCursor {
	String next();
}
