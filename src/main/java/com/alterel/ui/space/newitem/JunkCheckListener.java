/*
 * Copies the clicked checkbox's state into the junk section's single checked flag, which governs
 * its selection and reported size, then notifies the host.
 */
package com.alterel.ui.space.newitem;

import android.view.View;
import android.widget.CheckBox;

class JunkCheckListener implements View.OnClickListener {
	final JunkSection owner;
	
	JunkCheckListener(JunkSection owner) {
		this.owner = owner;
	}
	
	@Override
	public void onClick(final View v) {
		boolean checked = ((CheckBox) v).isChecked();
		owner.checked = checked;
		((CheckBox) v).setChecked(checked);
		if (owner.host != null) { 
			owner.host.onSelectionChanged();
		}
	}
}
