/*
 * A load listener for a RootTipMiddleItem: on any result other than 1, it falls back to the
 * owner's default image id.
 */
package com.alterel.ui.dialog.item;

import com.alterel.bitmapcache.ImageLoadListener;

class DefaultIconCallback implements ImageLoadListener {

	final RootTipMiddleItem owner;
	
	DefaultIconCallback(RootTipMiddleItem owner) {
		this.owner = owner;
	}
	
	@Override
	public void onLoadResult(int iResult) {
		if (iResult != 1) {
			owner.iconView.setDefaultImageId(owner.defaultImageId);
		} 
	}

}
