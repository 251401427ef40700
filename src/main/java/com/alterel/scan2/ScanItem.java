/*
 * Plain record that pairs a name with a count starting at zero.
 */
package com.alterel.scan2;

public class ScanItem {
	
	public String name;      // 项名
	
	public int count = 0;
	
}
