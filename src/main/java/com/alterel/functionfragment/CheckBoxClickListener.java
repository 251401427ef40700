/*
 * Handles clicks on a group check box. It may show a one-time selection hint, then passes the
 * box's new checked state and the item's variant to the group adapter's selectType.
 */
package com.alterel.functionfragment;

import android.view.View;
import android.widget.CheckBox;

import com.alterel.prefs.AppSettings;

class CheckBoxClickListener implements View.OnClickListener
{
	final JunkStandardAdapter holder;
	final JunkItem item;
	final CheckBox checkBox;

	CheckBoxClickListener(JunkStandardAdapter holder, JunkItem item, CheckBox checkBox) {
		this.holder = holder;
		this.item = item;
		this.checkBox = checkBox;
	}

	@Override
	public void onClick(View v) {
		// isChecked already holds the toggled state here, so the hint appears when a box becomes
		// checked. Variant 9 never shows it, and the saved flag limits it to one showing.
		if (item.getVariant() != 9
				&& !AppSettings.getInstance(holder.fragment.activity).isSelectTipShown() && checkBox.isChecked()) {
			AppSettings.getInstance(holder.fragment.activity).setSelectTipShown(true);
			holder.fragment.showUncheckToast();
		}
		boolean current = checkBox.isChecked();
		holder.fragment.junkGroupAdapter.selectType(current, item.getVariant());
	}
}
