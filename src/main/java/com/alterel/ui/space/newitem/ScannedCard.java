/*
 * Only two read-only queries; each implementer decides how it computes the count and size.
 */
package com.alterel.ui.space.newitem;

/**
 * A card that reports what its scan found: how many items and their total size.
 */
public interface ScannedCard {
	int getScannedCount();

	long getScannedSize();
}
