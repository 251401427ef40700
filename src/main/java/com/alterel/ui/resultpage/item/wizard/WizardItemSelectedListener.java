package com.alterel.ui.resultpage.item.wizard;

import android.view.View;
import android.widget.AdapterView;

class WizardItemSelectedListener implements AdapterView.OnItemSelectedListener {

	/**
	 * Hands every selection change to the owner, which records the index and reports the item as
	 * shown.
	 */
	WizardItemSelectedListener(WizardGalleryItem wizardgalleryitem) {
		super();
		owner = wizardgalleryitem;
	}

	@Override
	public void onItemSelected(AdapterView adapterview, View view, int i,
			long l) {
		owner.selectItem(i);
	}

	@Override
	public void onNothingSelected(AdapterView adapterview) {
	}

	final WizardGalleryItem owner;
}
