/*
 * createView builds a row view, and bindView fills an existing one with an item and two positions.
 */
package com.drarivik.cleaner.adapter;

import android.view.View;
import android.view.ViewGroup;

public interface ViewBinder {
	
	public View createView();
	
	public void bindView(View view, Object that,
			ViewGroup viewGroup, int halfPosition, int realPosition);
	
}
