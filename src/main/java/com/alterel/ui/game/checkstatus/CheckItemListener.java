/*
 * Creates a check item and its view by reflection the first time a type reports a status change,
 * then registers the item with the owning fragment. Later result bundles for that type are
 * forwarded to the item, and each finished type is recorded as bits in the fragment's scanStage.
 */
package com.alterel.ui.game.checkstatus;

import android.os.Bundle;

class CheckItemListener implements StatusListener {
    final GameBoxCheckStatusFragment owner;
    
	CheckItemListener(GameBoxCheckStatusFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onStatusChanged(int type) {
		ensureItemCreated(type);
	}

	private void ensureItemCreated(int type) {
		// One item per type; repeated status changes keep the existing item, and a reflection
		// failure only prints the error.
		if (null == owner.itemsByType.get(type)) {
			try {
				final CheckItemInfo item = (CheckItemInfo) GameBoxCheckStatusFragment.itemModelClasses.get(type).newInstance();
				item.attachView((AbsCheckItemView) GameBoxCheckStatusFragment.itemViewClasses.get(type).newInstance());
				item.setFragment(owner);
				item.type = type;
				
				owner.itemsByType.put(type, item);
				owner.items.add(item);
			} catch (InstantiationException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onItemResult(int type, Bundle bundle) {
		final CheckItemInfo item = owner.itemsByType.get(type);
		if (null != item) {
			item.onItemResult(type, bundle);

			// Once scanStage equals 29, results still reach the items but no more bits are added.
			if (29 != owner.scanStage) {
				markItemDone(type);
			}
		}
	}

	private void markItemDone(int type) {
		if (!isItemDone(type)) {
			owner.scanStage |= type;
			owner.showResults();
		}
	}

	private boolean isItemDone(int type) {
		// True when every bit of type is already set; for example, scanStage 5 and type 4 give 4,
		// so that type is already done.
		return (owner.scanStage & type) == type;
	}
}
