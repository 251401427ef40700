/*
 * Passes each gallery selection change to the owner's selectItem, which stores the index and
 * reports that sub-item as shown; clearing the selection does nothing.
 */
package com.alterel.ui.resultpage.item.wizard;

import android.view.View;
import android.widget.AdapterView;

class WizardItemSelectedListener implements AdapterView.OnItemSelectedListener {

	WizardItemSelectedListener(WizardGalleryItem galleryItem) {
		super();
		owner = galleryItem;
	}

	@Override
	public void onItemSelected(AdapterView adapterview, View view, int position,
			long id) {
		owner.selectItem(position);
	}

	@Override
	public void onNothingSelected(AdapterView adapterview) {
	}

	final WizardGalleryItem owner;
}
