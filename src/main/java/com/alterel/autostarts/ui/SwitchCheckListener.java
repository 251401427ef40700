/*
 * Reacts to a row's switch. Turning it on writes TRUE under CLASS_NAME in the extras map, applies
 * the on state through the adapter's owner and refreshes the list at once. Turning it off writes
 * FALSE and only opens a confirm dialog, after which ConfirmCallback either applies the change or
 * puts TRUE back.
 */
package com.alterel.autostarts.ui;

import android.widget.CompoundButton;

import com.alterel.autostarts.core.AutostartItem;
import com.alterel.lite.R;
import com.alterel.security.scan.ui.dialog.ConfirmDialog;

import java.util.Map;

class SwitchCheckListener implements CompoundButton.OnCheckedChangeListener {
	final AutostartSystemListAdapter adapter;
	final Map extras;
	final AutostartItem item;

	SwitchCheckListener(final AutostartSystemListAdapter adapter, final Map extras, final AutostartItem item) {
	    super();
	    this.adapter = adapter;
		this.extras = extras;
		this.item = item;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		this.extras.put(AutostartSystemListActivity.CLASS_NAME, (isChecked) ? Boolean.TRUE : Boolean.FALSE);

		// The off state is not applied here; the owner is unchanged until the user confirms.
		if (!isChecked) {
			ConfirmDialog dialog = new ConfirmDialog(this.adapter.activity);
			dialog.show(this.adapter.activity.getString(R.string.autostart_list_act_system_confirm_title),
			        this.adapter.activity.getString(R.string.autostart_list_act_system_confirm_desc),
			        this.adapter.activity.getString(R.string.cancel), this.adapter.activity.getString(R.string.btn_ok), false, new ConfirmCallback(this));
		} else {
			this.adapter.owner.applyItemState(this.item, isChecked);
			this.adapter.notifyDataSetChanged();
		}
	}
}
