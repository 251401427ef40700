/*
 * Holds an item list and a bitmap icon, tied to its CpuNewNormalAdapter.
 */
package com.alterel.ui.process;

import android.graphics.Bitmap;

import java.util.List;

class CpuGroupHolder {
	final CpuNewNormalAdapter adapter;

	CpuGroupHolder(CpuNewNormalAdapter adapter) {
		this.adapter = adapter;
	}

	List items;
	Bitmap icon;
}
