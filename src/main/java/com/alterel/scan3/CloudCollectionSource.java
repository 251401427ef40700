/*
 * Feeds the cloud the owner's fileFilter items, read afresh on every getItems call.
 */
package com.alterel.scan3;

import com.alterel.cleancloud.ItemSource;

import java.util.Collection;

class CloudCollectionSource implements ItemSource {
	final RubbishFileScanTask owner;

	CloudCollectionSource(RubbishFileScanTask rubbishFileScanTask) {
		owner = rubbishFileScanTask;
	}

	@Override
	public Collection getItems() {
		return owner.fileFilter.getItems();
	}
}
