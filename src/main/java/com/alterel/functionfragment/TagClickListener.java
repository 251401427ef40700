/*
 * Handles clicks on a view tagged with a JunkItem; any other tag is ignored. It may show the
 * one-time selection hint, then has the fragment refresh the item's group.
 */
package com.alterel.functionfragment;

import android.view.View;

import com.alterel.prefs.AppSettings;

class TagClickListener implements View.OnClickListener
{
	final JunkStandardAdapter holder;

	TagClickListener(JunkStandardAdapter holder) {
		this.holder = holder;
	}

	@Override
	public void onClick(View v) {
		Object tag = v.getTag();
		if (tag == null || !(tag instanceof JunkItem)) {
			return;
		}
		JunkItem item = (JunkItem) tag;
		// The new state is the opposite of the current check. So the hint appears when an item of
		// any type other than 12 is about to become selected.
		Boolean isSelected = !item.isChecked();
		if (item.getType() != 12 && !AppSettings.getInstance(holder.fragment.activity).isSelectTipShown()
				&& isSelected) {
			AppSettings.getInstance(holder.fragment.activity).setSelectTipShown(true);
			holder.fragment.showUncheckToast();
		}
		holder.fragment.refreshGroup(item);
	}
}
