/*
 * Handles the positive button of a detail dialog for one junk item. When the item is checked, it
 * reports event 6 and closes the dialog. Otherwise it opens a second prompt whose clean button
 * reports the same event through ConfirmCleanClickListener, with the parent's type and code. In
 * both paths the detail dialog is dismissed if it is showing.
 */
package com.ixvatra.security.util;

import android.content.Context;
import android.view.View;

import com.alterel.lite.R;
import com.alterel.eventstrategy.StrategyEventListener;
import com.drarivik.cleaner.bean.JunkFileInfo;

import java.util.List;

final class DetailPositiveClickListener implements View.OnClickListener {
	
	final List cleanItems;
	final JunkFileInfo cleanItem;
	final StrategyEventListener eventReporter;
	final int eventType;
	final int eventCode;
	final MyAlertDialog dialog;
	final Context context;

	DetailPositiveClickListener(List cleanItems,
			JunkFileInfo cleanItem,
			StrategyEventListener eventReporter,
			int eventType,
			int eventCode,
			MyAlertDialog dialog,
			Context context) {
		this.cleanItems = cleanItems;
		this.cleanItem = cleanItem;
		this.eventReporter = eventReporter;
		this.eventType = eventType;
		this.eventCode = eventCode;
		this.dialog = dialog;
		this.context = context;
	}

	public void onClick(View v) {
	    // A non-null but empty list stops the click. A null list does not, and cleanItem must then
	    // be non-null.
	    if( cleanItems != null && cleanItems.isEmpty()) {
	    	return;
	    }
		if (cleanItem.isCheck()) {
			if (eventReporter != null) {
				eventReporter.onEvent(
						6, 
						eventType, eventCode, null);
			}
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
		} else {
			AlertDialogBuilder adb = 
				new AlertDialogBuilder(
						context);
			if (cleanItem.getItemName() != null) {
				adb.setMessage(cleanItem
						.getItemName());
			}
			adb.setMessage(R.string.clean_locked_item_tips);
			adb.setPositiveButton(
					R.string.btn_clean,
					new ConfirmCleanClickListener(this));
			adb.setNegativeButton(
					R.string.btn_cancel, null);
			// This local hides the field: this.dialog below is the detail dialog, which is closed
			// only after the prompt is shown.
			MyAlertDialog dialog = adb.create();
			dialog.setCanceledOnTouchOutside(true);
			dialog.show();
			if (this.dialog != null
					&& this.dialog.isShowing()) {
				this.dialog.dismiss();
			}
		}
	}
}
