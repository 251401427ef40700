/*
 * Receives each token from a split and appends it to the shared list, skipping null or empty
 * tokens so that empty pieces add nothing.
 */
package com.alterel.ui.process;

import android.text.TextUtils;

import com.alterel.util.TokenCallback;

import java.util.ArrayList;

class SplitItemCollector implements TokenCallback {
	final IgnoreListStore owner;
	final ArrayList items;
	
	SplitItemCollector(IgnoreListStore owner, ArrayList items) {
		this.owner = owner;
		this.items = items;
	}
	
	@Override
	public void onToken(String s) {
		if (TextUtils.isEmpty(s)) {
			return;
		}
		items.add(s);
	}
}
