/*
 * Minimal indexed source: an item count plus lookup of untyped items by index.
 */
package com.drarivik.cleaner.adapter;

public interface ListSource {
	
	public int getCount();
	
	public Object getItem(int index);
	
}
