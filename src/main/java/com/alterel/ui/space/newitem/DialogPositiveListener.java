/*
 * Positive-button handler of the uninstall warning dialog that selects the row the dialog was
 * opened for. It ticks the row's checkbox, sets the check flag on the row data, and then tells the
 * host the selection changed.
 */
package com.alterel.ui.space.newitem;

import android.content.DialogInterface;
import android.widget.CheckBox;

import com.drarivik.cleaner.bean.AppJunkInfo;
import com.drarivik.cleaner.bean.JunkInfoBase;

import java.util.List;

class DialogPositiveListener implements DialogInterface.OnClickListener {
	final JunkItemAdapter adapter;
	final CheckBox checkBox;
	final Object data;

	DialogPositiveListener(JunkItemAdapter adapter, CheckBox checkBox,
			Object data) {
		this.adapter = adapter;
		this.checkBox = checkBox;
		this.data = data;
	}

	@Override
	public void onClick(DialogInterface di, int which) {
		checkBox.setChecked(true);
		// The data is either a list of AppJunkInfo, which is checked as a whole through
		// setItemsChecked, or a single JunkInfoBase whose own flag is set.
		if ((data instanceof List)) {
			List<AppJunkInfo> infos = (List<AppJunkInfo>) data;
			adapter.setItemsChecked(infos, true);
		} else {
			JunkInfoBase junkInfo = (JunkInfoBase) data;
			junkInfo.setCheck(true);
		}
		// The host is optional, so without one the checks are still applied but no selection
		// refresh happens.
		if (adapter.host != null)
			adapter.host.onSelectionChanged();
	}
}
