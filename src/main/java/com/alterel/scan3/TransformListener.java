/*
 * Listener contract with one call per found JunkCleanItem and a completion call whose flag tells
 * whether the scan succeeded.
 */
package com.alterel.scan3;

import com.drarivik.cleaner.bean.JunkCleanItem;

/**
 * Takes the items of an SD cache scan that only a root clean can remove, and the end of the scan.
 */
public interface TransformListener {
	void onItemFound(JunkCleanItem item);

	void onScanFinished(boolean success);
}
