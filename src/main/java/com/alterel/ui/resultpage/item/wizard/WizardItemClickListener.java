/*
 * Forwards gallery taps to the owning WizardGalleryItem. Taps are ignored when its wizards list is
 * null or empty or the position is out of range. Otherwise the owner is marked clicked first, and
 * then the tapped sub-item handles the click with the tapped view.
 */
package com.alterel.ui.resultpage.item.wizard;

import android.view.View;
import android.widget.AdapterView;

class WizardItemClickListener implements AdapterView.OnItemClickListener {

@Override
public void onItemClick(AdapterView adapterview, View clickedView,
                        int position, long rowId) {
    if ((owner.wizards == null)
                || owner.wizards.isEmpty() || (position >= owner.wizards.size()))
        return;
    owner.markClicked();
    ((CMWizardeSubItem)owner.wizards.get(position)).onClick(clickedView);
}

	final WizardGalleryItem owner;

	WizardItemClickListener(WizardGalleryItem wizardgalleryitem) {
		super();
		this.owner = wizardgalleryitem;
	}
}
