/*
 * Callback that receives a single string tag when a selection happens.
 */
package com.drarivik.cleaner.adapter;

public interface TagSelectListener {
	
	public void onTagSelected(String tag);
	
}
