/*
 * Scan flags, defaulting to version 1 with autoClean and notify on.
 */
package com.alterel.scan2;

public class ScanOptions {
	
	public int version = 1;
	
	public int mode = 0;
	
	public boolean verbose = false;
	
	public boolean autoClean = true;
	
	public boolean notify = true;
	
	public boolean dryRun = false;

}
