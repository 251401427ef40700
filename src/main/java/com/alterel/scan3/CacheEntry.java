/*
 * Plain holder pairing a key with an untyped item list and a timestamp.
 */
package com.alterel.scan3;

import java.util.List;

public class CacheEntry {
	public String key;
	public List items;
	
	public long timestamp;
}
