/*
 * Mutable settings holder for a scan, made of public fields; limit defaults to 20 and every other
 * counter defaults to zero.
 */
package com.alterel.scan2;

import java.util.ArrayList;

public class ScanConfig {

	public String label = null;
	
	public ArrayList items = new ArrayList();
	
	public int mode = 0;
	
	public int limit = 20;
	
	public int level = 0;
	
	public ArrayList excludes = new ArrayList();
	
	public int retryCount = 0;
	
	public int timeout = 0;
}
